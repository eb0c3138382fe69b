/*
 * Builds the bottom navigation bar from the app settings and turns taps into navigation calls. In
 * SDK mode each button depends on its own option, and the bar is enabled only if any of them is
 * on. Otherwise home, my library and more are always added, and the catalog button depends on
 * catalog visibility in either mode. Every button except exit gets a TabClickListener whose index
 * selects the action, so the index must match the button it is attached to.
 */
package app.navigation;

import android.content.Context;
import android.view.ViewGroup;

import app.nav.NavigationBarController;
import app.nav.NavigationBarController.NavigationButtonType;
import app.nav.NavigationBarController.TitleProvider;
import app.settings2.AppSettings;

import com.evsanor.elpaisandroid.R;

import com.bluelinelabs.conductor.Router;

public class NavigationTabs extends NavigationBarController {
    public final AppSettings configuration;
    public final AppNavigation navigation;
    /**
     * Title source returned through getTabTitles, which subclasses may override.
     */
    public final TabTitles titles;

    public NavigationTabs(AppSettings appConfiguration, AppNavigation navigation) {
        this.configuration = appConfiguration;
        this.navigation = navigation;
        titles = new TabTitles();
    }

    @Override
    public boolean isEnabled() {
        // in SDK mode the bar is shown only when at least one button is enabled
        if (configuration.appMode.isSdkMode) {
            // The accounts option counts here, and in setup it also adds the more button, since
            // settings and accounts share that entry.
            return
                    configuration.sdkModeOptions.showExitButton ||
                            configuration.sdkModeOptions.showHomeFeedButton ||
                            configuration.sdkModeOptions.showCatalogButton ||
                            configuration.sdkModeOptions.showMyLibraryButton ||
                            configuration.sdkModeOptions.showSettingsButton ||
                            configuration.sdkModeOptions.showAccountsButton;
        }
        return true;
    }

    @Override
    public TitleProvider getTitleProvider() {
        // Goes through getTabTitles so a subclass override also changes the provider the bar uses.
        return getTabTitles();
    }

    @Override
    public void setup(final Router router, Router moreRouter, Context activity, ViewGroup navigationBar) {
        // Exit is shown only in SDK mode, and its tap posts a bus event instead of navigating.
        if (configuration.appMode.isSdkMode && configuration.sdkModeOptions.showExitButton) {
            addButton(R.id.tab_exit, NavigationButtonType.EXIT, activity, navigationBar, R.string.sdk_exit_button_text, R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit, ExitClickListener.INSTANCE);
        }

        if (!configuration.appMode.isSdkMode || configuration.sdkModeOptions.showHomeFeedButton) {
            // Index 0 opens home; listener indices are independent of button order.
            addButton(R.id.tab_home, NavigationButtonType.HOME, activity, navigationBar, R.string.navigation_home, R.drawable.ic_home, R.drawable.ic_home_filled, new TabClickListener(0, this, router));
        }

        if (configuration.isCatalogVisible()) {
            // Catalog visibility is decided by the settings, not by SDK mode; index 1 opens the
            // catalog.
            addButton(R.id.tab_local_store, NavigationButtonType.LOCAL_STORE, activity, navigationBar, R.string.catalog_title, R.drawable.ic_search, R.drawable.ic_search, new TabClickListener(1, this, router));
        }

        if (!configuration.appMode.isSdkMode || configuration.sdkModeOptions.showMyLibraryButton) {
            addButton(R.id.tab_my_library, NavigationButtonType.MY_LIBRARY, activity, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new TabClickListener(2, this, router));
        }

        if ((!configuration.appMode.isSdkMode || (configuration.sdkModeOptions.showSettingsButton || configuration.sdkModeOptions.showAccountsButton))) {
            // The more button uses index 3, which pushes the settings class from the factory.
            addButton(R.id.tab_more, NavigationButtonType.MORE, activity, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new TabClickListener(3, this, router));
        }
    }

    public TabTitles getTabTitles() {
        return titles;
    }
}
