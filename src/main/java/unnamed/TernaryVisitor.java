package unnamed;

/**
 Посетитель, принимающий три элемента.
 */
public interface TernaryVisitor {

	/**
	 * Receives an item together with two further elements.
	 */
	void visit( Element3 item, Element3 a, Element3 b );
}
