package app.navigation;

import app.nav.NavigationBarController.NavigationButtonType;
import app.nav.NavigationBarController.TitleProvider;

import kotlin.NoWhenBranchMatchedException;

/**
 * Fixed English titles for nav buttons, returned the same regardless of device locale.
 */
public final class TabTitles implements TitleProvider {
    @Override
    public String getTitle(NavigationButtonType name) {
        switch (name) {
            case MY_LIBRARY:
                return "Downloaded";
            case HOME:
                return "Home";
            // BOOKMARKS and CALENDAR share one title, as do ACCOUNT and LINK_ACCOUNTS.
            case BOOKMARKS:
            case CALENDAR:
                return "Bookmarks";
            case SETTINGS:
                return "Settings";
            case MORE:
                return "More";
            case ACCOUNT:
            case LINK_ACCOUNTS:
                return "Accounts";
            case EXIT:
                return "Exit";
            case SIGN_IN:
                return "Sign in";
            case HELP_CENTER:
                return "Help Center";
            case ABOUT:
                return "About";
            case BLOG:
                return "Blog";
            case MAP:
                return "Hotspot Map";
            case LOCAL_STORE:
                return "Browse";
            // Reached only if the enum gains a constant with no case here; add a case for every
            // new button type.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
