/*
 * Stateless module object; RadioRepositoryProvider only checks it for null.
 */
package app.radio.di;

public final class RepositoryModule {


}
