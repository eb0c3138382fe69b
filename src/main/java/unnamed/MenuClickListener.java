/*
 * Handles clicks on the More screen's menu entries, with the kind choosing the action and the type
 * of the target. Most kinds reset the MoreController's child router to its root and then show one
 * screen there: settings (0), the settings controller (2), about (4) or customer service (5). Kind
 * 1 opens the online view URL, and kind 3, whose target is a View, asks by dialog whether to send
 * logs with feedback. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.controller.AboutFragment;
import app.controller.SettingsController;
import app.account.subscription.CustomerServiceFragment;
import app.account.subscription.SettingsFragment;
import app.settings.LogSendClickListener;
import app.settings.NoLogsFeedbackListener;
import app.library.home.MoreController;

import com.evsanor.elpaisandroid.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewKt;
import java.util.Objects;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MenuClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.kind;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 != 3) {
                        if (i2 != 4) {
                            if (i2 != 5) {
                                throw null;
                            }
                            ((MoreController) this.target).childRouter.popToRoot();
                            Controller builtController = new CustomerServiceFragment();
                            // With RETAIN_DETACH, Conductor keeps the controller's view while it
                            // is detached, so coming back does not rebuild the layout.
                            builtController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                            // The toolbar is hidden only when the More screen is not embedded. For
                            // example, isEmbedded() true gives hideToolbar false and a visible
                            // toolbar.
                            boolean hideToolbar = !((MoreController) this.target).isEmbedded();
                            builtController.getArgs().putBoolean("hideToolbar", hideToolbar);
                            View view2 = builtController.getView();
                            // A freshly built controller may have no view yet. The toolbar is
                            // toggled here only if the view and the toolbar exist; otherwise the
                            // hideToolbar argument carries the choice.
                            if (view2 != null) {
                                Toolbar toolbar = (Toolbar) view2.findViewById(R.id.toolbar);
                                if (toolbar != null) {
                                    // getBoolean defaults to false, so a missing key leaves the
                                    // toolbar shown.
                                    ViewKt.setVisible(toolbar, !builtController.getArgs().getBoolean("hideToolbar", false));
                                }
                            }
                            Router router = ((MoreController) this.target).childRouter;
                            router.pushController(RouterTransaction.with(builtController));
                            return;
                        }
                        ((MoreController) this.target).childRouter.popToRoot();
                        ((MoreController) this.target).getPageController().navigateTo(((MoreController) this.target).childRouter, AboutFragment.class, null);
                        return;
                    }
                    // For this kind the target is a View, not a MoreController, and its context
                    // both themes the dialog and is passed to both button listeners.
                    Context context = ((View) this.target).getContext();
                    Objects.requireNonNull(context, "view.context");
                    Objects.requireNonNull(context, "context");
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.more_send_us_feedback);
                    builder.setMessage(R.string.more_send_us_feedback_logs);
                    builder.setPositiveButton(R.string.btn_yes, new LogSendClickListener(context));
                    builder.setNegativeButton(R.string.btn_no, new NoLogsFeedbackListener(context));
                    builder.show();
                    return;
                }
                ((MoreController) this.target).childRouter.popToRoot();
                // The More screen's home is its default pane, the settings; it opens only while the
                // toolbar is shown.
                if (((MoreController) this.target).isEmbedded()) {
                    ((MoreController) this.target).getPageController().navigateTo(((MoreController) this.target).childRouter, SettingsController.class, null);
                    return;
                }
                return;
            }
            ((MoreController) this.target).getPageController().openExternalUrl(((MoreController) this.target).getActivity(), app.di.AppContainer.getInstance().getSessionManager().oemBuildParams.getOnlineViewParams().getOnlineViewUrl());
            return;
        }
        ((MoreController) this.target).childRouter.popToRoot();
        SettingsFragment settingsFragment = new SettingsFragment(null);
        settingsFragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        // The flag is stored on the fragment and also applied right away to its toolbar, if one
        // already exists.
        boolean hideToolbar = settingsFragment.hideToolbar = !((MoreController) this.target).isEmbedded();
        Toolbar toolbar = settingsFragment.toolbar;
        if (toolbar != null) {
            ViewKt.setVisible(toolbar, !hideToolbar);
        }
        Router router = ((MoreController) this.target).childRouter;
        router.pushController(RouterTransaction.with(settingsFragment));
    }
}
