package unnamed;

/**
 Посетитель, принимающий три элемента.
 */
public interface TernaryVisitor {

	/**
	 * Receives an item together with two further elements.
	 */
	void visit( Widget item, Widget a, Widget b );
}
