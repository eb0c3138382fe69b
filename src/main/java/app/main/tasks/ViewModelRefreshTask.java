/*
 * Asks Main's view model to refresh unless the activity is already finishing.
 */
package app.main.tasks;

import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.functions.Action;

public final class ViewModelRefreshTask implements Action {

    public final Main main;

    @Override // io.reactivex.functions.Action
    public final void run() {
        // The refresh is skipped while the activity is finishing; otherwise a missing view model
        // throws Kotlin's lateinit exception.
        if (!this.main.isFinishing()) {
            Main main2 = this.main;
            StartupContract viewModel = main2.viewModel;
            if (viewModel != null) {
                viewModel.onRefresh();
            } else {
                throw new kotlin.UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
            }
        }
    }

    public ViewModelRefreshTask(Main main2) {
        this.main = main2;
    }
}
