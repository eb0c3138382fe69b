/*
 * Handles a request from the auth page. A non-empty url is opened as a deep link, otherwise the
 * action picks a screen, and the dialog is dismissed after any of these branches.
 */
package app.auth;

import android.text.TextUtils;

import com.bluelinelabs.conductor.Router;

import app.di.AppContainer;
import app.nav.Navigator;

public final class DeepLinkTask implements Runnable {
    public final OAuthDialog.JsBridge callback;
    public final String url;
    public final String action;

    public DeepLinkTask(OAuthDialog.JsBridge callback, String url, String action) {
        this.callback = callback;
        this.url = url;
        this.action = action;
    }

    @Override
    public final void run() {
        // The url wins, and a null or empty url falls through to the action checks. These match
        // ignoring case, so "SignUp" picks the sign-up branch.
        if (!TextUtils.isEmpty(this.url)) {
            this.callback.openDeepLink(this.url);
        } else if ("hotspotmap".equalsIgnoreCase(this.action)
                && AppContainer.getInstance().getSessionManager().getNavigationOptions().isHotSpotMapEnabled()) {
            // Reached only when the action is hotspotmap and the hotspot map is enabled. A
            // disabled hotspotmap action matches no branch and just dismisses.
            Router router = Navigator.findRouter(this.callback.getDialog().getContext());
            router.pushController(Navigator.createHotspotMapTransaction(this.callback.getDialog().getContext()));
        } else if ("signup".equalsIgnoreCase(this.action)) {
            // The sign-up screen opens as a dialog on the router of the page that asked for it.
            Router router = Navigator.findRouter(this.callback.getDialog().getContext());
            AppContainer.getInstance().getHostConfig().pushResultController(router, null, -1);
        }
        this.callback.getDialog().dismiss();
    }
}
