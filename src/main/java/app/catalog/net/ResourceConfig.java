/*
 * Each instance holds the BookServiceOptions given to it. BOOK_SERVICES_URL is read once, from the
 * first URL of the book-services ResourceSource, when the class is initialised.
 */
package app.catalog.net;

import app.resources.download.ResourceSource;

public final class ResourceConfig {
    public static final ResourceConfig INSTANCE = null;
    public static final String BOOK_SERVICES_URL;
    public final BookServiceOptions options;

    static {
        ResourceSource bookServices = ResourceSource.bookServicesSource;
        BOOK_SERVICES_URL = bookServices.getFirstUrl();
    }

    public ResourceConfig(BookServiceOptions options) {
        this.options = options;
    }
}
