/*
 * Immutable pair of a String key and a SocialConnections value, both stored exactly as given.
 */
package app.subscription.events;

import app.social.profile.SocialConnections;

public class KeyedItem {
    public final String key;
    public final SocialConnections item;

    public KeyedItem(String str, SocialConnections obj) {
        this.key = str;
        this.item = obj;
    }
}
