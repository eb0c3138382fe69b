/*
 * Holds the page size that TagSearchClient sends as the limit parameter.
 */
package app.catalog.search2;

public final class TagSearchOptions {
    public final int limit;

    public TagSearchOptions(int limit) {
        this.limit = limit;
    }
}
