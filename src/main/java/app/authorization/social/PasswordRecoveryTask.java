/*
 * Completion action for a password-recovery request. It ends the loading state, shows a success
 * dialog that names the email, and decides what OK does. In recovery-password mode, OK reports
 * back to the target controller and closes the fragment. Otherwise OK slides the ViewFlipper back
 * to the previous page, and the user-name field is filled with the same email.
 */
package app.authorization.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.evsanor.elpaisandroid.R;

import java.util.Objects;

public final class PasswordRecoveryTask implements io.reactivex.functions.Action {
    public final SocialAuthorizationFragment host;
    public final String email;
    public final View dialogView;

    @Override
    public final void run() {
        // The progress dialog and the loading flag are cleared first, before the dialog is built.
        this.host.hideProgressDialog();
        this.host.setRecoveryLoading(false);
        Activity activity = this.host.getActivity();
        Objects.requireNonNull(activity);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.password_recovery);
        Activity activity2 = this.host.getActivity();
        Objects.requireNonNull(activity2);
        String string = activity2.getString(R.string.password_recovery_success, new Object[]{this.email});
        // The message is parsed as HTML. On API 24 and later FROM_HTML_MODE_LEGACY is passed;
        // older versions use the one-argument overload.
        Spanned fromHtml = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(string);
        builder.setMessage(fromHtml);
        Activity activity3 = this.host.getActivity();
        Objects.requireNonNull(activity3);
        builder.setPositiveButton(activity3.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (!PasswordRecoveryTask.this.host.isRecoveryPasswordMode()) {
                    // Slide back to the sign-in page
                    SocialAuthorizationFragment host1 = PasswordRecoveryTask.this.host;
                    ViewFlipper viewFlipper = host1.viewFlipper;
                    if (viewFlipper != null) {
                        // Each flipper step is null-checked on its own. The right-side slide
                        // animations are set before showPrevious, so the page change animates back
                        // toward sign-in.
                        viewFlipper.setInAnimation(host1.getActivity(), R.anim.slide_right_in);
                    }
                    SocialAuthorizationFragment host2 = PasswordRecoveryTask.this.host;
                    ViewFlipper viewFlipper2 = host2.viewFlipper;
                    if (viewFlipper2 != null) {
                        viewFlipper2.setOutAnimation(host2.getActivity(), R.anim.slide_right_out);
                    }
                    ViewFlipper viewFlipper3 = PasswordRecoveryTask.this.host.viewFlipper;
                    if (viewFlipper3 != null) {
                        viewFlipper3.showPrevious();
                    }
                } else {
                    com.bluelinelabs.conductor.Controller targetController = PasswordRecoveryTask.this.host.getTargetController();
                    if (targetController != null) {
                        // Request and result codes are 0 with no data; the target controller is
                        // told before the fragment finishes.
                        targetController.onActivityResult(0, 0, null);
                    }
                    PasswordRecoveryTask.this.host.finish();
                }
            }
        });
        builder.show();
        // This runs right after show, not on OK, so the field is filled while the dialog is still
        // open; if the view has no such field, the step is skipped.
        if (!this.host.isRecoveryPasswordMode()) {
            EditText editText = (EditText) this.dialogView.findViewById(R.id.authorization_user_name);
            if (editText != null) {
                editText.setText(this.email);
            }
        }
    }

    public PasswordRecoveryTask(SocialAuthorizationFragment socialAuthorizationFragment, String str, View view) {
        this.host = socialAuthorizationFragment;
        this.email = str;
        this.dialogView = view;
    }
}
