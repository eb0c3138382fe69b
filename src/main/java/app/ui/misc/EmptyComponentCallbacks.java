/*
 * No-op ComponentCallbacks2, so subclasses override only the configuration, low-memory or trim
 * callbacks they need.
 */
package app.ui.misc;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public class EmptyComponentCallbacks implements ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
