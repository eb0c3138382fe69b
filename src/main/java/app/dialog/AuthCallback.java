/*
 * Reacts to an auth provider's outcome for the order flow held by orderHelper. A message appears
 * as an error alert. A finished sign-in or a connection change both clear the profile cached in
 * orderState and reopen the issue, and a sign-in is also logged under key.
 */
package app.dialog;

import android.text.TextUtils;

import app.auth.AuthProvider;
import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;

public class AuthCallback implements AuthProvider.StateCallbackProvider {
    public final OrderHelper orderHelper;
    public final String key;

    public AuthCallback(OrderHelper orderHelper, String key) {
        this.orderHelper = orderHelper;
        this.key = key;
    }

    @Override
    public void onMessage(String message) {
        // Skips the alert once the activity is finishing, because a dialog cannot be shown on a
        // window that is going away.
        if (!orderHelper.activity.isFinishing()) {
            orderHelper.dialogFactory.createAlertDialog(orderHelper.activity,
                    orderHelper.activity.getString(R.string.error_dialog_title),
                    TextUtils.isEmpty(message) ?
                            orderHelper.activity.getString(R.string.error_user_authorization) : message)
                    .show();
        }
    }

    @Override
    public void onResult(String info, boolean lockdown) {
        // Logs the sign-in with this provider key before the issue is reopened.
        orderHelper.cacheStore.logServiceEvent(key, AppContainer.getInstance().getSyncManager().getDefaultService());
        // libraryItem holds the profile that ToGetterFunction stored before sign-in, so it is
        // dropped before openIssue runs.
        orderHelper.orderState.libraryItem = null;
        orderHelper.openIssue();
    }

    @Override
    public void onStateChanged(boolean connected) {
        orderHelper.orderState.libraryItem = null;
        orderHelper.openIssue();
    }
}
