package app.catalog.subscription;

/**
 * Returns the name field as is.
 */
public class ServiceLabel extends BundleTask {
    @Override
    public String getName() {
        return name;
    }
}
