/*
 * Runnable that builds an OAuth dialog for the given URL in the controller's context and shows it.
 * Success, error and cancel all end in the same argument-less TextViewAPI.processExternalAuth()
 * call, so the page learns that the flow ended but gets no result data.
 */
package app.articles.webbridge;

import android.os.Bundle;
import app.auth.OAuthDialog;

public class ExternalAuthRunnable implements Runnable {
    public final ArticleHtmlController bridge;
    public final String authUrl;
    public ExternalAuthRunnable(ArticleHtmlController bridge, String authUrl) {
        this.bridge = bridge;
        this.authUrl = authUrl;
    }

    @Override
    public void run() {
        // onFinish triggers nothing, and the result bundle passed to onSuccess is never forwarded
        // to the page.
        final OAuthDialog authm = new OAuthDialog(bridge.context, this.authUrl, new OAuthDialog.Listener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Bundle result) {
                bridge.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onError(String error) {
                bridge.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onCancel() {
                bridge.runJavaScript("TextViewAPI.processExternalAuth()");
            }
        });
        authm.show();
    }
}
