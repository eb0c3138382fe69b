/*
 * Maps a tab index to a navigation action for SimpleNavigationTabs: 0 opens the catalog, 1 home, 2
 * the default library screen and 3 the settings class from the factory. The tabs and router are
 * held as Object and cast on each click, so they must be a SimpleNavigationTabs and a Conductor
 * Router.
 */
package app.navigation;

import android.view.View;

import app.nav.Navigator;

public final class SimpleTabClickListener implements View.OnClickListener {
    public final int index;
    public final Object tabs;
    public final Object router;

    public SimpleTabClickListener(int i, Object obj, Object obj2) {
        this.index = i;
        this.tabs = obj;
        this.router = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        // Each tap reads the navigation of the tabs object; a tabs object of another type throws
        // ClassCastException.
        if (i == 0) {
            ((SimpleNavigationTabs) this.tabs).navigation.openCatalog((com.bluelinelabs.conductor.Router) this.router);
        } else if (i == 1) {
            ((SimpleNavigationTabs) this.tabs).navigation.openHome((com.bluelinelabs.conductor.Router) this.router);
        } else if (i == 2) {
            ((SimpleNavigationTabs) this.tabs).navigation.showDefault((com.bluelinelabs.conductor.Router) this.router);
        } else if (i == 3) {
            Navigator navigator = ((SimpleNavigationTabs) this.tabs).navigation;
            navigator.pushControllerClass((com.bluelinelabs.conductor.Router) this.router, navigator.viewControllerFactory.getSettingsActivityClass());
        } else {
            // An index outside 0 to 3 throws NullPointerException.
            throw null;
        }
    }
}
