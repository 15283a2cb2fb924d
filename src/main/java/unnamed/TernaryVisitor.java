package unnamed;

/**
 Посетитель, принимающий три элемента.
 */
public interface TernaryVisitor {

	/**
	 * Receives an item together with two further elements.
	 */
	void visit( Element2 item, Element2 a, Element2 b );
}
