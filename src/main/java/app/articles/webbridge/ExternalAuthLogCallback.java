/*
 * Handles the sign-out result for AuthFlowHandler. An error resets the page's auth flow and shows
 * an alert unless the activity is finishing. A result string is always forwarded quoted to the
 * page, whatever the account type.
 */
package app.articles.webbridge;

import com.evsanor.elpaisandroid.R;

import org.json.JSONObject;

import app.auth.AuthProvider;
import app.di.AppContainer;
import app.dialog.DialogFactory;

public class ExternalAuthLogCallback implements AuthProvider.ResultCallback {
    public final AuthFlowHandler owner;

    public ExternalAuthLogCallback(AuthFlowHandler authFlowHandler) {
        this.owner = authFlowHandler;
    }

    @Override
    public void onMessage(String message) {
        // The page is reset before the dialog check, so it is updated even when the activity is
        // closing.
        this.owner.host.runJavaScript("TextViewAPI.processExternalAuth()");
        if (!this.owner.host.context.isFinishing()) {
            DialogFactory userProfile = AppContainer.getInstance().getUserProfile();
            ArticleHtmlController articleHtmlController = this.owner.host;
            userProfile.createAlertDialog(articleHtmlController.context, articleHtmlController.context.getString(R.string.error_dialog_title), message).show();
        }
    }

    /**
     * Unlike ExternalAuthCallback, no device-account branch runs here; the result is forwarded as
     * is.
     */
    @Override
    public void onResult(String result, boolean z) {
        // The value is quoted as a JavaScript string literal before it is run in the page
        this.owner.host.runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(result) + ")");
    }
}
