/*
 * Subclass of BundleTask whose getName returns the inherited name field.
 */
package app.catalog.subscription;

public class IssueBundleTask extends BundleTask {
    @Override
    public String getName() {
        return name;
    }
}
