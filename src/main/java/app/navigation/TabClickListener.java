/*
 * Maps a tab index to a navigation action for NavigationTabs: 0 opens home, 1 the catalog, 2 the
 * default library screen and 3 the settings class from the factory. The tabs and router are held
 * as Object and cast on each click, so they must be a NavigationTabs, or a subclass, and a
 * Conductor Router.
 */
package app.navigation;

import android.view.View;

import app.nav.Navigator;

public final class TabClickListener implements View.OnClickListener {
    public final int index;
    public final Object tabs;
    public final Object router;

    public TabClickListener(int i, Object obj, Object obj2) {
        this.index = i;
        this.tabs = obj;
        this.router = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        // Index 0 is home here, while SimpleTabClickListener uses 0 for the catalog.
        if (i == 0) {
            ((NavigationTabs) this.tabs).navigation.openHome((com.bluelinelabs.conductor.Router) this.router);
        } else if (i == 1) {
            ((NavigationTabs) this.tabs).navigation.openCatalog((com.bluelinelabs.conductor.Router) this.router);
        } else if (i == 2) {
            ((NavigationTabs) this.tabs).navigation.showDefault((com.bluelinelabs.conductor.Router) this.router);
        } else if (i == 3) {
            Navigator navigator = ((NavigationTabs) this.tabs).navigation;
            // The settings class comes from the navigator's factory at click time, not when the
            // listener is built.
            navigator.pushControllerClass((com.bluelinelabs.conductor.Router) this.router, navigator.viewControllerFactory.getSettingsActivityClass());
        } else {
            // An index outside 0 to 3 throws NullPointerException.
            throw null;
        }
    }
}
