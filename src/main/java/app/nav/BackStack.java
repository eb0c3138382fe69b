/*
 * Ordered list of entries, each holding the navigation button type it targets.
 */
package app.nav;

import java.util.List;

public final class BackStack {
    public List<Entry> entries;

    public static final class Entry {
        public NavigationBarController.NavigationButtonType target;
    }
}
