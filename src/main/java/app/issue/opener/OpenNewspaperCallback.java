/*
 * Handles the order result for an issue opened through NewspaperLoadConsumer. It logs the
 * completed order and, on success with the isCheckedOne option, opens the issue through
 * CatalogHelpers and passes on the completion runnable. Whatever the result, it then checks the
 * request_user_info setting and may push a user-info dialog.
 */
package app.issue.opener;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.account.create.RequestUserInfoController;
import app.gallery.BaseReaderActivity;
import app.controller.DialogController;
import app.di.AppContainer;
import app.dialog.OrderHelper;
import app.catalog2.Issue;
import app.logging.LogRouter;
import app.article.share.CatalogHelpers;
import app.nav.Navigator;
import app.nav.ResultHandler;

final class OpenNewspaperCallback implements OrderHelper.ResultCallback {
    private final Issue issue;
    private final IssueOpener.OpenOptions options;
    private final BaseReaderActivity activity;
    private final NewspaperInfo newspaperInfo;
    private final Runnable onComplete;

    OpenNewspaperCallback(Issue issue, IssueOpener.OpenOptions options, BaseReaderActivity activity, NewspaperInfo newspaperInfo, Runnable onComplete) {
        this.issue = issue;
        this.options = options;
        this.activity = activity;
        this.newspaperInfo = newspaperInfo;
        this.onComplete = onComplete;
    }

    @Override
    public void onResult(boolean result) {
        // The issue's cid goes into the log line, so each completed order can be matched to its
        // issue.
        LogRouter.broadcast.debug("OpenNewspaperHelper", "Order completed for " + issue.cid);
        // Both conditions are needed to open the issue; a failed order or an unset option skips
        // the open, but the user-info check below still runs.
        if (result && this.options.isCheckedOne) {
            LogRouter.broadcast.debug("OpenNewspaperHelper", "Opening My Library Item");
            CatalogHelpers.openIssue(this.activity, this.newspaperInfo, this.onComplete);
        }

        // The user-info prompt is a one-shot: the flag is cleared before the dialog is built, so
        // it does not show again even if the push fails.
        if (AppContainer.getInstance().getSettings().mainPrefs.getBoolean("request_user_info", false)) {
            AppContainer.getInstance().getSettings().setRequestUserInfo(false);
            // The dialog is only pushed from an activity that is a ResultHandler and has a current
            // router; otherwise the flag is still cleared.
            if (this.activity instanceof ResultHandler) {
                final Router dialogRouter = Navigator.findRouter(this.activity);
                final Navigator navigator = AppContainer.getInstance().getHostConfig();
                DialogController dialogController = new DialogController(new RequestUserInfoController(null));
                final RouterTransaction dialogRequest = RouterTransaction.with(dialogController);
                // The push transition comes from the host config, called with true.
                dialogRequest.pushChangeHandler(navigator.createPushTransition(true));
                // With no router found, the dialog is built but never shown, and the flag stays
                // cleared.
                if (dialogRouter != null) {
                    dialogRouter.pushController(dialogRequest);
                }
            }
        }
    }
}
