/*
 * Dialog button handler that acts on the first click only. It dismisses the current dialog and
 * opens a second one asking whether to send feedback with logs attached. Yes and no each go to
 * their own listener, built from the flow's context.
 */
package app.auth.device;

import android.content.Context;
import android.content.DialogInterface;

import com.evsanor.elpaisandroid.R;

import app.dialog.AuthFlow;
import app.dialog.Holder;
import app.settings.LogSendClickListener;
import app.settings.NoLogsFeedbackListener;

public final class FeedbackDialogListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter presenter;
    public final Holder handled;

    public FeedbackDialogListener(DeviceAuthPresenter deviceAuthPresenter, Holder holder) {
        this.presenter = deviceAuthPresenter;
        this.handled = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AuthFlow authFlow = this.presenter;
        // The shared holder keeps a second click from opening the question again. Its value must
        // be a non-null Boolean, or the unboxing throws.
        if (!(Boolean) this.handled.value) {
            this.handled.value = Boolean.TRUE;
            dialogInterface.dismiss();
            // The context comes from the presenter through its AuthFlow type. The new dialog and
            // both answer listeners use that same context.
            Context context = authFlow.context;
            // Asks whether logs should be attached to the feedback
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.more_send_us_feedback);
            builder.setMessage(R.string.more_send_us_feedback_logs);
            builder.setPositiveButton(R.string.btn_yes, new LogSendClickListener(context));
            builder.setNegativeButton(R.string.btn_no, new NoLogsFeedbackListener(context));
            builder.show();
        }
    }
}
