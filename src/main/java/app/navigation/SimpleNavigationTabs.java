/*
 * A variant bar that always adds the same four buttons, whatever the SDK options, with the catalog
 * first using home icons and home second using star icons. Each button gets a
 * SimpleTabClickListener whose index maps catalog to 0 and home to 1, the reverse of
 * TabClickListener. Titles come from a separate TabTitles instance.
 */
package app.navigation;

import android.content.Context;
import android.view.ViewGroup;

import app.nav.NavigationBarController.NavigationButtonType;
import app.nav.NavigationBarController.TitleProvider;
import app.settings2.AppSettings;

import com.evsanor.elpaisandroid.R;

import com.bluelinelabs.conductor.Router;

public final class SimpleNavigationTabs extends NavigationTabs {
    /**
     * Set after the parent constructor runs; it replaces the parent's titles through the
     * getTabTitles override.
     */
    public final TabTitles ownTitles = new TabTitles();

    public SimpleNavigationTabs(AppSettings appConfiguration, AppNavigation navigation) {
        super(appConfiguration, navigation);
    }

    @Override
    public TitleProvider getTitleProvider() {
        return getTabTitles();
    }

    @Override
    public void setup(final Router router, Router moreRouter, Context activity, ViewGroup navigationBar) {
        // Index 0 opens the catalog here, the reverse of TabClickListener, so buttons and
        // listeners must not be mixed between the two bars.
        addButton(R.id.tab_local_store, NavigationButtonType.LOCAL_STORE, activity, navigationBar, R.string.catalog_title, R.drawable.ic_home, R.drawable.ic_home_filled, new SimpleTabClickListener(0, this, router));
        addButton(R.id.tab_home, NavigationButtonType.HOME, activity, navigationBar, R.string.navigation_home, R.drawable.ic_outline_star_border_24, R.drawable.ic_baseline_star_24, new SimpleTabClickListener(1, this, router));
        addButton(R.id.tab_my_library, NavigationButtonType.MY_LIBRARY, activity, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new SimpleTabClickListener(2, this, router));
        addButton(R.id.tab_more, NavigationButtonType.MORE, activity, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new SimpleTabClickListener(3, this, router));
    }

    @Override
    public TabTitles getTabTitles() {
        return ownTitles;
    }
}
