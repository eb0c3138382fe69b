package app.auth;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Dismisses the auth dialog when the page closes its window, and reports a cancel
 * unless authorization has finished.
 */
public class ExternalAuthChromeClient extends WebChromeClient {

    public final OAuthDialog dialog;

    public ExternalAuthChromeClient(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

        dialog.dismiss();

        // Cancel is reported only before authorization finishes, and only when the URL is known
        // and is not the authorization processing page.
        if (dialog.listener != null && !dialog.authFinished
                && window.getUrl() != null && !window.getUrl().contains("externalauth/processauthorization")) {
            dialog.listener.onCancel();
        }
    }
}
