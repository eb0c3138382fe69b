/*
 * Click listener that starts password recovery. When the OEM build parameters supply a recovery
 * URL, it opens that URL externally and stays on the form. Otherwise it pre-fills the recovery
 * field from the sign-in username field, makes the field's keyboard done action submit a recovery
 * request, and slides the view flipper to its next page. Each controller view is looked up and
 * null-checked on its own, so a missing layout or EditText skips only that step.
 */
package app.authorization.social;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;

public final class NextPageClickListener implements View.OnClickListener {
    public final SocialAuthorizationFragment controller;
    public final View view;

    public NextPageClickListener(SocialAuthorizationFragment controller, View view) {this.controller = controller; this.view = view;}

    @Override
    public final void onClick(View it) {
        // A non-empty URL takes priority over the in-app recovery page; an empty one falls through
        // to the page flip below.
        if (this.controller.appConfig.oemBuildParams.getPasswordRecoveryUrl().length() > 0) {
            this.controller.getPageController().openExternalUrl(this.controller.getActivityAsBase(), this.controller.appConfig.oemBuildParams.getPasswordRecoveryUrl());
        } else {
            TextInputLayout recoveryUserNameLayout = this.controller.recoveryUserNameLayout;
            if (recoveryUserNameLayout != null) {
                EditText editText = recoveryUserNameLayout.getEditText();
                if (editText != null) {
                    // Stays null when the username layout or its EditText is missing, which leaves
                    // the recovery field set to null text.
                    Editable text = null;
                    EditText editText2;
                    TextInputLayout userNameLayout = this.controller.userNameLayout;
                    if (!(userNameLayout == null || (editText2 = userNameLayout.getEditText()) == null)) {
                        text = editText2.getText();
                    }
                    editText.setText(text);
                }
            }
            TextInputLayout recoveryUserNameLayout2 = this.controller.recoveryUserNameLayout;
            if (recoveryUserNameLayout2 != null) {
                EditText editText3 = recoveryUserNameLayout2.getEditText();
                if (editText3 != null) {
                    // The "done" action is matched by the listener below.
                    editText3.setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            }
            TextInputLayout recoveryUserNameLayout3 = this.controller.recoveryUserNameLayout;
            if (recoveryUserNameLayout3 != null) {
                EditText editText4 = recoveryUserNameLayout3.getEditText();
                if (editText4 != null) {
                    // Setting the listener again on each click replaces the previous one, so
                    // repeated clicks keep a single handler instead of stacking handlers.
                    editText4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Submits only for the done action with a non-empty trimmed username;
                            // the text is read again at submit time, so edits made after the flip
                            // are included.
                            if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(AppUtils.getTrimmedText(NextPageClickListener.this.controller.recoveryUserNameLayout))) {
                                NextPageClickListener nextPageClickListener = NextPageClickListener.this;
                                SocialAuthorizationFragment.requestPasswordRecovery(nextPageClickListener.controller, nextPageClickListener.view, AppUtils.getTrimmedText(nextPageClickListener.controller.recoveryUserNameLayout));
                            }
                            // Returning false leaves the event unconsumed, so the keyboard's
                            // default done handling still runs.
                            return false;
                        }
                    });
                }
            }
            // The slide-left animations must be set before showNext, or the flip to the recovery
            // page would use whatever animations the flipper already had.
            ViewFlipper viewFlipper = this.controller.viewFlipper;
            if (viewFlipper != null) {
                viewFlipper.setInAnimation(it.getContext(), R.anim.slide_left_in);
            }
            ViewFlipper viewFlipper2 = this.controller.viewFlipper;
            if (viewFlipper2 != null) {
                viewFlipper2.setOutAnimation(it.getContext(), R.anim.slide_left_out);
            }
            ViewFlipper viewFlipper3 = this.controller.viewFlipper;
            if (viewFlipper3 != null) {
                viewFlipper3.showNext();
            }
        }
    }
}
