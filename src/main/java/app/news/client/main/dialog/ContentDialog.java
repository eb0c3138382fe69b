/*
 * Base class for a full-screen translucent dialog that shows message keys gathered by a subclass.
 * refresh rebuilds the list through collectItems and binds it with bindContent, then shows, keeps
 * or dismisses the dialog. A positive delay also schedules another refresh(0) on the AppUtils
 * handler. On dismissal, each collected message is stored as a true flag in the main preferences,
 * keyed by its text.
 */
package app.news.client.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import app.gallery.BooleanCondition;
import app.view.util.AppUtils;
import app.settings2.AppSettings2;
import app.di.AppContainer;

import java.util.ArrayList;
import java.util.List;

public abstract class ContentDialog {

    public final Activity activity;
    public Dialog dialog;
    public final List<String> messages = new ArrayList<>();
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh(0);
        }
    };
    public View contentView;

    public ContentDialog(Activity activity, View content) {
        this.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.contentView = content;

        dialog.setContentView(content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOwnerActivity(activity);

        // Clearing the fullscreen window flag lets the status bar show despite the fullscreen
        // theme.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A tap anywhere on the content closes the dialog, which fires the dismiss listener set in
        // refresh.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public boolean isActivityValid() {
        return !activity.isFinishing()
                && (!(activity instanceof BooleanCondition) || ((BooleanCondition) activity).isSatisfied());
    }

    public void refresh(long delay) {
        // Any pending delayed refresh is dropped first, so at most one stays queued.
        AppUtils.getHandler().removeCallbacks(refreshTask);
        if (activity.isFinishing()) {
            return;
        }

        messages.clear();
        collectItems(messages);

        if (!messages.isEmpty()) {
            bindContent(contentView, messages);
            contentView.requestLayout();
        }

        // When the host cannot show dialogs (it is finishing, or it is a BooleanCondition that is
        // not satisfied), the dismiss listener is detached first, so this forced dismissal does
        // not record the messages as shown.
        if (!isActivityValid()) {
            dialog.setOnDismissListener(null);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }

        // The listener reads the messages field at dismissal time rather than a copy, so it
        // records whatever the latest refresh collected.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppSettings2 settings = AppContainer.getInstance().getSettings();
                if (messages != null) {
                    // remember every shown message
                    for (String message : messages) {
                        settings.mainPrefs.edit().putBoolean(message, true).apply();
                    }
                }
            }
        });
        // With a delay, the dialog is not shown now and is only kept open if it is already
        // showing; e.g. refresh(5000) with messages and a hidden dialog shows it five seconds
        // later through refreshTask, provided messages remain.
        if (delay > 0) {
            AppUtils.getHandler().postDelayed(refreshTask, delay);
        }

        // An empty list closes a showing dialog, and the dismiss listener then records nothing.
        if (!messages.isEmpty()) {
            if (!dialog.isShowing() && delay == 0) {
                dialog.show();
            }
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract void collectItems(List<String> items);

    public abstract void bindContent(View contentView, List<String> messages);
}
