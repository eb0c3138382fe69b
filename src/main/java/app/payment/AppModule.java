/*
 * Empty module object handed to the provider factories, which only null-check it.
 */
package app.payment;

public final class AppModule {
}
