/*
 * Cached configuration provider that only forwards the context to its parent constructor.
 */
package app.core;

import android.content.Context;

import com.appboy.configuration.CachedConfigurationProvider;

public class AppConfigProvider extends CachedConfigurationProvider {
    public AppConfigProvider(Context context) {
        super(context);
    }
}
