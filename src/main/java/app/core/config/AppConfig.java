package app.core.config;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

/**
 * Build settings read where no settings object is at hand.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * Whether device authorization starts at once when no service is known yet; otherwise a retry
     * dialog is shown first.
     */
    public static boolean isAuthFlowEnabled() {
        return AppContainer.getInstance().appContext.getResources().getBoolean(R.bool.auth_flow_enabled);
    }
}
