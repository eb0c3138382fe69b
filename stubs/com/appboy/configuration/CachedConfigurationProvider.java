// Stand-in for the Braze (Appboy) SDK's CachedConfigurationProvider, which no registry serves: only the members this app calls.
package com.appboy.configuration;

import android.content.Context;

public class CachedConfigurationProvider {
    protected final Context context;

    public CachedConfigurationProvider(Context context) {
        this.context = context;
    }
}
