/*
 * Groups an ImageElement with offset and size values, all writable within the package.
 */
package unnamed;

final class ElementSlot {

    ImageElement element;
    int offset, size;

    public ElementSlot(final ImageElement element, final int offset, final int size) {
        this.element = element;
        this.offset = offset;
        this.size = size;
    }

}
