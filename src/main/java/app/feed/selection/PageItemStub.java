/*
 * Empty final class that carries no state and defines no behaviour.
 */
package app.feed.selection;

public final class PageItemStub {
}
