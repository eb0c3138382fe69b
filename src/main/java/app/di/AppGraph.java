/*
 * Declares an empty marker interface that AppComponent2 implements as its graph type.
 */
package app.di;

public interface AppGraph {}
