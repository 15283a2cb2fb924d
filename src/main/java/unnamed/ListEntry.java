package unnamed;

/**
 * Pairs the owning tile, or null, with the filter that receives events from tiles.
 */
final
class ListEntry
{
	/**
	 *  тайл, которому принадлежит ссылка или null
	 */
	ReferenceElement owner;

	/**
	 *  фильтр для приема событий от тайлов
	 */
	EventListener filter;
}
