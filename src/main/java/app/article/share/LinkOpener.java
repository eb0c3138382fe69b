/*
 * Opens a tapped link outside the app. Two fixed in-app links, for terms of use and privacy, are
 * first swapped for the legal and privacy policy URLs held in the app settings.
 */
package app.article.share;

import android.app.Activity;

import app.di.AppContainer;
import app.settings2.AppSettings;
import app.ui.LinkTouchMethod;

import java.util.Objects;

public final class LinkOpener implements LinkTouchMethod.UrlClickListener {
    public final Activity activity;

    public LinkOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUrlClick(String str) {
        AdSettings.Companion companion = AdSettings.Companion;
        Activity activity = this.activity;
        Objects.requireNonNull(str, "it");
        AppContainer appContainer = AppContainer.getInstance();
        Objects.requireNonNull(appContainer, "ServiceLocator.getInstance()");
        AppSettings sessionManager = appContainer.getSessionManager();
        int hashCode = str.hashCode();
        // The hash comparison only narrows the choice and equals confirms the exact text. Any
        // other link, including a hash match with different text, is opened unchanged.
        if (hashCode != -444292620) {
            if (hashCode == 1389679787 && str.equals("pressreader://terms-of-use")) {
                str = sessionManager.getAboutInfoSettings().getLegalUrl();
            }
        } else if (str.equals("pressreader://privacy")) {
            str = sessionManager.getAboutInfoSettings().getPrivacyPolicyUrl();
        }
        AppContainer appContainer2 = AppContainer.getInstance();
        Objects.requireNonNull(appContainer2, "ServiceLocator.getInstance()");
        appContainer2.getHostConfig().openExternalUrl(activity, str);
    }
}
