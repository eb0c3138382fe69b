/*
 * Stateless module object; NewspaperMapperProvider only checks it for null.
 */
package app.radio.di;

public final class ProviderModule {

}
