/*
 * Immutable holder of a single String title, stored as given.
 */
package app.subscription.events;

public class TitledItem {
    public final String title;

    public TitledItem(String str) {
        this.title = str;
    }
}
