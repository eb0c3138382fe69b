/*
 * Click listener for the password recovery submit button. A non-empty trimmed username clears the
 * field error and opens a RetryDialog: its confirm action requests recovery, and its cancel
 * reports a cancelled result to the target controller and finishes. An empty username puts the
 * empty-username error on the field and focuses it.
 */
package app.authorization.social;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.elpaisandroid.R;

import app.dialog.AuthFlow;
import app.dialog.RetryDialog;
import app.view.util.AppUtils;

public final class UsernameSubmitClickListener implements View.OnClickListener {
    public final SocialAuthorizationFragment controller;
    public final View view;

    public UsernameSubmitClickListener(SocialAuthorizationFragment controller, View view) {this.controller = controller; this.view = view;}

    @Override
    public final void onClick(final View view) {
        // Captured once at click time, so the confirm action sends this value even if the field
        // changes while the dialog is open.
        final String username = AppUtils.getTrimmedText(this.controller.recoveryUserNameLayout);
        if (!TextUtils.isEmpty(username)) {
            TextInputLayout recoveryLayout = this.controller.recoveryUserNameLayout;
            if (recoveryLayout == null) {
                return;
            }
            recoveryLayout.setErrorEnabled(true);
            recoveryLayout.setError(null);
            RetryDialog retryDialog = new RetryDialog(this.controller.getActivity());
            retryDialog.positiveListener = new AuthFlow.PositiveListener() {
                @Override
                public final void onPositive() {
                    // Uses the view given to the constructor, not the clicked view passed to
                    // onClick.
                    SocialAuthorizationFragment.requestPasswordRecovery(UsernameSubmitClickListener.this.controller, UsernameSubmitClickListener.this.view, username);
                }
            };
            retryDialog.callback = new AuthFlow.AuthFlowCallback() {
                @Override
                public final void onCancel() {
                    com.bluelinelabs.conductor.Controller targetController = UsernameSubmitClickListener.this.controller.getTargetController();
                    if (targetController != null) {
                        // The target receives request code 0, result code 0 and no data before
                        // this screen closes.
                        targetController.onActivityResult(0, 0, null);
                    }
                    UsernameSubmitClickListener.this.controller.finish();
                }
            };
            retryDialog.onRetry();
        } else {
            TextInputLayout recoveryLayout = this.controller.recoveryUserNameLayout;
            if (recoveryLayout != null) {
                // The clicked view's context supplies the error string here.
                CharSequence error = view.getContext().getString(R.string.error_empty_username);
                recoveryLayout.setErrorEnabled(true);
                recoveryLayout.setError(error);
                recoveryLayout = this.controller.recoveryUserNameLayout;
                if (recoveryLayout != null) {
                    recoveryLayout.requestFocus();
                }
            }
        }
    }
}
