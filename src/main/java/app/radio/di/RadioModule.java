/*
 * Stateless module object; the radio providers only check it for null.
 */
package app.radio.di;

public final class RadioModule {

}
