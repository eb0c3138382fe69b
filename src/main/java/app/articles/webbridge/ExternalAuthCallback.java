/*
 * Handles the result of an external sign-in started by AuthFlowHandler. Errors reset the page's
 * auth flow and show an alert. For an account that is not a device account, the result string goes
 * straight to the page. For a device account, a DeviceAuthPresenter authorizes in the background.
 * On success it logs the service event under the handler's bookmark id and rebuilds the
 * controller's view. On cancel it resets the page.
 */
package app.articles.webbridge;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import org.json.JSONObject;

import app.auth.AuthProvider;
import app.auth.device.DeviceAuthPresenter;
import app.di.AppContainer;
import app.dialog.DialogFactory;
import app.dialog.AuthFlow.AuthFlowCallback;

public class ExternalAuthCallback implements AuthProvider.ResultCallback {
    public final AuthFlowHandler owner;

    public ExternalAuthCallback(AuthFlowHandler authFlowHandler) {
        this.owner = authFlowHandler;
    }

    @Override
    public void onMessage(String message) {
        // The page is told first, with no argument, so its auth flow ends even when no dialog can
        // be shown.
        this.owner.host.runJavaScript("TextViewAPI.processExternalAuth()");
        // The dialog is skipped on a finishing activity, where showing it would fail.
        if (!this.owner.host.context.isFinishing()) {
            DialogFactory userProfile = AppContainer.getInstance().getUserProfile();
            ArticleHtmlController articleHtmlController = this.owner.host;
            userProfile.createAlertDialog(articleHtmlController.context, articleHtmlController.context.getString(R.string.error_dialog_title), message).show();
        }
    }

    @Override
    public void onResult(String result, boolean z) {
        // isDeviceAccount is read when the result arrives, so the current service state decides
        // which branch runs.
        if (!this.owner.host.service.isDeviceAccount()) {
            // The value is quoted as a JavaScript string literal before it is run in the page
            this.owner.host.runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(result) + ")");
            return;
        }
        // The presenter is built for the controller's activity, and both listeners are set on it
        // before any work starts.
        final DeviceAuthPresenter createReaderContext = AppContainer.getInstance().getHostConfig().createReaderContext(this.owner.host.context);
        createReaderContext.resultListener = new DeviceAuthPresenter.AuthResultListener() {
            @Override
            public void onResult(boolean z, Service service) {
                // The sign-in is logged under the provider before the view is rebuilt.
                AppContainer.getInstance().preferencesStore.logServiceEvent(ExternalAuthCallback.this.owner.bookmarkId, service);
                // showView is called with the controller's current mode and null, which rebuilds
                // the view after the sign-in.
                ArticleHtmlController articleHtmlController = ExternalAuthCallback.this.owner.host;
                articleHtmlController.showView(articleHtmlController.mode, null);
            }
        };
        createReaderContext.callback = new AuthFlowCallback() {
            @Override
            public void onCancel() {
                // As in onMessage, calling processExternalAuth with no argument resets the page's
                // auth flow.
                ExternalAuthCallback.this.owner.host.runJavaScript("TextViewAPI.processExternalAuth()");
            }
        };
        // Set last, so the results of authorizeInBackground always reach the listeners assigned
        // above; it also passes the device model and the handler's bookmark id.
        createReaderContext.authorizeInBackground(result, AppContainer.getInstance().deviceSettings.model, this.owner.bookmarkId);
    }
}
