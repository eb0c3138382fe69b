/*
 * Runnable that closes every open drawer of the newspaper view's drawer layout when run.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public class ControllerStopRunnable implements Runnable {
    public final NewspaperView view;

    public ControllerStopRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public void run() {
        this.view.drawerLayout.closeDrawers();
    }
}
