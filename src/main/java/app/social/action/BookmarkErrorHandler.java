/*
 * Turns a failed bookmark request into an alert dialog on the given activity. The throwable's
 * message is replaced by localized text when it is empty or when it matches one of two known
 * bookmark-limit codes; any other message is shown as is.
 */
package app.social.action;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

public final class BookmarkErrorHandler implements io.reactivex.functions.Consumer<Throwable> {

    public final Activity activity;

    public BookmarkErrorHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        String errorMessage = throwable.getMessage();
        // The fallback runs first, so the equals checks below never see a null message.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = AppContainer.getInstance().appContext.getResources().getString(R.string.error_network_error);
        }

        // Only exact, case-sensitive matches are translated; any other server text is shown
        // verbatim.
        if (errorMessage.equals("BookmarkLimitPerIssueExceeded")) {
            errorMessage = AppContainer.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
        } else if (errorMessage.equals("BookmarkLimitExceeded")) {
            errorMessage = AppContainer.getInstance().appContext.getResources().getString(R.string.error_bookmark_limit_exceeded);
        }

        AppContainer.getInstance().getUserProfile().createAlertDialog(
                activity,
                activity.getString(R.string.error_dialog_title),
                errorMessage)
                .show();
    }
}
