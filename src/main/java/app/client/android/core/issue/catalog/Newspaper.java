package app.client.android.core.issue.catalog;

/**
 * The catalog's newspaper, named here only for its details holder: a library item keeps the
 * details of its newspaper in {@code LibraryItem.newspaperDetails}. No caller reads a member yet.
 */
public final class Newspaper {

    private Newspaper() {
    }

    /** Details of a newspaper kept with a downloaded issue. */
    public static class Details {
    }
}
