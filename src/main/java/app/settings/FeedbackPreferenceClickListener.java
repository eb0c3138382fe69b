/*
 * Asks in a yes/no dialog whether technical logs should go with the feedback. Yes hands off to
 * LogSendClickListener; no goes to NoLogsFeedbackListener, which emails without logs.
 */
package app.settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.evsanor.elpaisandroid.R;

public final class FeedbackPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final FragmentActivity context;

    public FeedbackPreferenceClickListener(FragmentActivity context2) {
        this.context = context2;
    }

    @Override
    public final boolean onPreferenceClick(Preference feedback) {
        FragmentActivity context2 = this.context;
        boolean z = InformationFragment.isInitialized;
        AlertDialog.Builder builder = new AlertDialog.Builder(context2, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.more_send_us_feedback);
        builder.setMessage(R.string.more_send_us_feedback_logs);
        builder.setPositiveButton(R.string.btn_yes, new LogSendClickListener(context2));
        builder.setNegativeButton(R.string.btn_no, new NoLogsFeedbackListener(context2));
        builder.show();
        // Returning true marks the click as handled, so the preference takes no default action.
        return true;
    }
}
