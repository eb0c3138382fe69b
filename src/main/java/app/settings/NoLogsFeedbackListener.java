/*
 * Handles the dialog's "no" choice by sending the feedback email with no log file id, so the body
 * reads "No logs provided", then closes the dialog.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;

public final class NoLogsFeedbackListener implements DialogInterface.OnClickListener {
    public final Context context;

    public NoLogsFeedbackListener(Context context2) {
        this.context = context2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedbackEmailSender.INSTANCE.sendFeedbackEmail(null, this.context);
        dialog.dismiss();
    }
}
