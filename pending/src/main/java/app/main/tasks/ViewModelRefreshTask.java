package app.main.tasks;

import com.evsanor.pressreader.android.oem.Main;

import s1.c.d0.a;

/**
 * Action that refreshes the startup view model unless the activity is already finishing.
 */
public final class ViewModelRefreshTask implements a {

    public final Main main;

    @Override // s1.c.d0.a
    public final void run() {
        // Skipping a finishing activity avoids restarting startup work, and navigation, on a
        // screen being torn down.
        if (!this.main.isFinishing()) {
            Main main2 = this.main;
            StartupContract viewModel = main2.viewModel;
            if (viewModel != null) {
                viewModel.refresh();
            } else {
                c1.v.c.k.m("viewModel");
                throw null;
            }
        }
    }

    public ViewModelRefreshTask(Main main2) {
        this.main = main2;
    }
}
