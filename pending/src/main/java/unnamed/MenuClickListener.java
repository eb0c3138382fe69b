package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.controller.AboutFragment;
import app.reader.mobile.android.account.settings.screens.AccountSubscriptionController;
import app.account.subscription.SettingsFragment;
import app.settings.LogSendClickListener;
import app.settings.NoLogsFeedbackListener;
import app.library.home.MoreController;

import com.evsanor.elpaisandroid.R;

import o1.b.c.j_2;

/**
 * Menu entries of MoreController chosen by kind 0 to 5; for kind 3 the target is a View, for the
 * rest a MoreController, and any other kind throws.
 */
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
                            // The router is popped before the next screen is pushed, so screens
                            // opened from this menu do not stack.
                            MoreController.getRouter((MoreController) this.target).B();
                            j.d.a.d builtController = new AccountSubscriptionController();
                            // RETAIN_DETACH keeps the controller's view while it is detached from
                            // the router.
                            builtController.setRetainViewMode(j.d.a.d.i.RETAIN_DETACH);
                            boolean hideToolbar = ((MoreController) this.target).hideToolbar;
                            // The flag goes into the arguments so the controller can read it when
                            // its view is built; the view is often still null here, so the toolbar
                            // below may not be touched.
                            builtController.getArgs().putBoolean("hideToolbar", hideToolbar);
                            View view2 = builtController.getView();
                            if (view2 != null) {
                                Toolbar toolbar = (Toolbar) view2.findViewById(R.id.toolbar);
                                if (toolbar != null) {
                                    o1.i.a.R(toolbar, !builtController.getArgs().getBoolean("hideToolbar", false));
                                }
                            }
                            j.d.a.i router = MoreController.getRouter((MoreController) this.target);
                            c1.v.c.k.f(builtController, "controller");
                            router.E(new j.d.a.l(builtController, null, null, null, false, 0, 62));
                            return;
                        }
                        MoreController.getRouter((MoreController) this.target).B();
                        ((MoreController) this.target).getPageController().navigateTo(MoreController.getRouter((MoreController) this.target), AboutFragment.class);
                        return;
                    }
                    // Kind 3 casts the target to a View to get the context for the dialog.
                    Context context = ((View) this.target).getContext();
                    c1.v.c.k.d(context, "view.context");
                    c1.v.c.k.e(context, "context");
                    j_2.a builder = new j_2.a(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.i(R.string.more_send_us_feedback);
                    builder.b(R.string.more_send_us_feedback_logs);
                    // Yes sends logs with the feedback, no sends it without them.
                    builder.f(R.string.btn_yes, new LogSendClickListener(context));
                    builder.c(R.string.btn_no, new NoLogsFeedbackListener(context));
                    builder.k();
                    return;
                }
                MoreController.getRouter((MoreController) this.target).B();
                // The home action runs only while the toolbar is shown.
                if (!((MoreController) this.target).hideToolbar) {
                    ((MoreController) this.target).getPageController().goHome(MoreController.getRouter((MoreController) this.target));
                    return;
                }
                return;
            }
            ((MoreController) this.target).getPageController().openPublication(((MoreController) this.target).getActivity(), ((MoreController) this.target).pagingData.config.item.id);
            return;
        }
        MoreController.getRouter((MoreController) this.target).B();
        SettingsFragment settingsFragment = new SettingsFragment(null);
        settingsFragment.setRetainViewMode(j.d.a.d.i.RETAIN_DETACH);
        // Stored on the fragment and used at once, because its toolbar may already exist.
        boolean hideToolbar = settingsFragment.hideToolbar = ((MoreController) this.target).hideToolbar;
        Toolbar toolbar = settingsFragment.toolbar;
        if (toolbar != null) {
            o1.i.a.R(toolbar, !hideToolbar);
        }
        j.d.a.i router = MoreController.getRouter((MoreController) this.target);
        c1.v.c.k.f(settingsFragment, "controller");
        router.E(new j.d.a.l(settingsFragment, null, null, null, false, 0, 62));
    }
}
