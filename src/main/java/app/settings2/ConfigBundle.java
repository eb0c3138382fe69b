/*
 * Immutable holder grouping the Context, the AppSettings configuration and the RemoteConfigRepo so
 * they travel as one value.
 */
package app.settings2;

import android.content.Context;

public final class ConfigBundle {

    public final Context context;
    public final AppSettings appConfiguration;
    public final RemoteConfigRepo repo;

    public ConfigBundle(Context context, AppSettings appConfiguration, RemoteConfigRepo repo) {
        this.context = context;
        this.appConfiguration = appConfiguration;
        this.repo = repo;
    }
}
