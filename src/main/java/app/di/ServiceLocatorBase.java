/*
 * Empty interface; AppComponent implements it and ServiceLocatorHolder stores one.
 */
package app.di;

public interface ServiceLocatorBase {
}
