/*
 * Abstract base implementing Codable; its toString returns a fixed tag, not any content.
 */
package unnamed;

public abstract class AbstractValue implements Codable {

	public String toString() {
		return "CLASS{6}";
	}
}
