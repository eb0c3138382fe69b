/*
 * Provider for a process-wide ServerConfig. The first call creates it from the server_path string
 * resource and the SharedPreferences file named by AppSettings.sharedValue. The result is stored
 * in the static ServerConfig.instance, and later calls return that same object.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import j.a.a.a.config.ServerConfig;
import app.settings2.AppSettings;

import com.evsanor.elpaisandroid.R;

import java.util.Objects;
import javax.inject.Provider;

public final class ContextModule implements Provider {
    public final Provider<Context> contextProvider;
    public final AppModule module;

    public ContextModule(AppModule appModule, Provider<Context> contextProvider) {
        this.module = appModule;
        this.contextProvider = contextProvider;
    }

    @Override // Provider
    public Object get() {
        AppModule appModule = this.module;
        Context context = this.contextProvider.get();
        if (appModule != null) {
            ServerConfig.Companion companion = ServerConfig.Companion;
            // The string and preferences are read on every get(), but they matter only on the call
            // that creates the instance.
            String string = context.getString(R.string.server_path);
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppSettings.sharedValue, 0);
            Objects.requireNonNull(string, "productionUrl");
            Objects.requireNonNull(sharedPreferences, "sharedPreferences");
            ServerConfig serverConfig;
            // Locking on the companion object lets only one thread create the instance. The first
            // caller's URL and preferences win, even if a later call passes another context.
            synchronized (companion) {
                serverConfig = ServerConfig.instance;
                if (serverConfig == null) {
                    serverConfig = new ServerConfig(string, sharedPreferences);
                    ServerConfig.instance = serverConfig;
                }
            }
            return serverConfig;
        }
        // Reached only when no module was supplied; throws NullPointerException.
        throw null;
    }
}
