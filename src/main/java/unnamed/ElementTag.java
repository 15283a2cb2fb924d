/*
 * Holds one parsed tag: a name plus two parallel lists of attribute names and values. setTagName
 * starts a new tag by clearing both lists and the last lookup. findAttribute matches names
 * case-insensitively, newest first, and stores the match so getLastValue can return it.
 */
package unnamed;

import java.util.Vector;

public class ElementTag {
	private String tagName = "sf";

	/**
	 * Index i in attributeNames pairs with index i in attributeValues, and addAttribute appends to
	 * both so the lists stay the same length.
	 */
	private Vector attributeNames = new Vector();

	private Vector attributeValues = new Vector();

	private String lastValue = null;

	public String toString() {
		String string = new StringBuffer().append("CLASS{50}<").append(tagName).append(" ").toString();
		for (int i = 0; i < attributeNames.size(); i++)
			string = new StringBuffer().append(string).append(attributeNames.elementAt(i).toString()).append("=\"").append(attributeValues.elementAt(i).toString()).append("\"").toString();
		string = new StringBuffer().append(string).append(">").toString();
		return string;
	}

	public final void setTagName(String string) {
		tagName = string;
		attributeNames.removeAllElements();
		attributeValues.removeAllElements();
		lastValue = null;
	}

	public final void addAttribute(String name, String value) {
		attributeNames.addElement(name);
		attributeValues.addElement(value);
	}

	public final boolean hasTagName(String string) {
		return tagName.equalsIgnoreCase(string);
	}

	public final boolean findAttribute(String string) {
		// The search runs from the end, so a repeated name returns its latest value: adding a=1
		// and then a=2 finds 2.
		for (int i = attributeNames.size() - 1; i >= 0; i--) {
			if (((String) attributeNames.elementAt(i)).equalsIgnoreCase(string)) {
				lastValue = (String) attributeValues.elementAt(i);
				return true;
			}
		}
		// A miss leaves lastValue unchanged, so check the returned boolean before calling
		// getLastValue.
		return false;
	}

	public final String getLastValue() {
		return lastValue;
	}

}
