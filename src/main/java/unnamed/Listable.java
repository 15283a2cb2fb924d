package unnamed;

/**
 * Marks a file-browser entry that lists children (a directory): choosing it opens the listing in
 * the same popup instead of picking it.
 */
public interface Listable {
}
