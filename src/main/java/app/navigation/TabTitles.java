/*
 * Supplies fixed English titles for navigation button types, with no resource lookup. Several
 * types map to a name other than their constant's name, such as LOCAL_STORE to "Browse" and
 * MY_LIBRARY to "Downloaded". Any type without a case throws NoWhenBranchMatchedException, so a
 * new button type needs a case here before it is shown.
 */
package app.navigation;

import app.nav.NavigationBarController.NavigationButtonType;
import app.nav.NavigationBarController.TitleProvider;

import kotlin.NoWhenBranchMatchedException;

public final class TabTitles implements TitleProvider {
    @Override
    public String getTitle(NavigationButtonType name) {
        // A null button type makes the switch throw NullPointerException before any case is
        // checked.
        switch (name) {
            case MY_LIBRARY:
                return "Downloaded";
            case HOME:
                return "Home";
            // BOOKMARKS and BOOKMARKS_ANON share one title, as do ACCOUNTS and ACCOUNTS_TABLET.
            case BOOKMARKS:
            case BOOKMARKS_ANON:
                return "Bookmarks";
            case SETTINGS:
                return "Settings";
            case MORE:
                return "More";
            case ACCOUNTS:
            case ACCOUNTS_TABLET:
                return "Accounts";
            case EXIT:
                return "Exit";
            case SIGNIN:
                return "Sign in";
            case HELP_CENTER:
                return "Help Center";
            case ABOUT:
                return "About";
            case BLOG:
                return "Blog";
            case HOTSPOT_MAP:
                return "Hotspot Map";
            case LOCAL_STORE:
                return "Browse";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
