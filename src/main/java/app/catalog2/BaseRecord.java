/*
 * Abstract base whose subclasses carry a library id, -1 until assigned.
 */
package app.catalog2;

public abstract class BaseRecord {

    public long libraryId = -1L;

}
