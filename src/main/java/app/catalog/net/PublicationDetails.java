package app.catalog.net;

/**
 * A publication's details as the catalog answers them; the details screen reads the description.
 */
public final class PublicationDetails {
    public String description;

    public String getDescription() {
        return description;
    }
}
