/*
 * Abstract base for a named task: a public name field plus an abstract getName.
 */
package app.catalog.subscription;

public abstract class BundleTask {
    public String name;

    public abstract String getName();
}
