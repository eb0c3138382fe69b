/*
 * Rx consumer that receives the resolved AuthProvider and runs the action requested by the web
 * page. The action "signup" starts a sign-in answered by ExternalAuthCallback. Any other action,
 * including null, signs out and is answered by ExternalAuthLogCallback.
 */
package app.articles.webbridge;

import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthProvider;
import app.gallery.BaseReaderActivity;

public class AuthFlowHandler implements io.reactivex.functions.Consumer {
    public final String action;
    /**
     * Passed through to the callbacks; ExternalAuthCallback uses it when logging the service event
     * and when authorizing a device account.
     */
    public final String bookmarkId;
    public final ArticleHtmlController host;

    public AuthFlowHandler(ArticleHtmlController articleHtmlController, String action, String bookmarkId) {
        this.host = articleHtmlController;
        this.action = action;
        this.bookmarkId = bookmarkId;
    }

    @Override
    public void accept(Object obj) throws Exception {
        AuthProvider authProvider = (AuthProvider) obj;
        // Calling equals on the literal keeps a null action from throwing, so null falls through
        // to sign-out.
        if ("signup".equals(this.action)) {
            ArticleHtmlController articleHtmlController = this.host;
            BaseReaderActivity baseReaderActivity = articleHtmlController.context;
            Service service = articleHtmlController.service;
            // The third argument is true only when the current service is not a device account.
            authProvider.signIn(baseReaderActivity, service, !service.isDeviceAccount(), null, new ExternalAuthCallback(this));
            return;
        }
        ArticleHtmlController controller = this.host;
        authProvider.signOut(controller.context, controller.service, new ExternalAuthLogCallback(this));
    }
}
