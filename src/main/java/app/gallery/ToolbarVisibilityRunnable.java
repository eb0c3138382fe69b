/*
 * Deferred check that moves focus to the render view only when the activity is not finishing, the
 * action bar is showing and page controls may be shown.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class ToolbarVisibilityRunnable implements Runnable {
    public final NewspaperView view;

    public ToolbarVisibilityRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void run() {
        NewspaperView newspaperView = this.view;
        // The finishing check runs first, so a closing activity's action bar and controls are
        // never consulted.
        if (!newspaperView.isFinishing() && newspaperView.getSupportActionBar().isShowing() && newspaperView.canShowPageControls()) {
            newspaperView.focusRenderView();
        }
    }
}
