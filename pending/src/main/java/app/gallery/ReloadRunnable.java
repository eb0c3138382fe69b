/*
 * Deferred call that, when run, shows the newspaper view's action dialog with a null first
 * argument and three true flags.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public class ReloadRunnable implements Runnable {
    public final NewspaperView view;

    public ReloadRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public void run() {
        NewspaperView newspaperView = this.view;
        String str = NewspaperView.handoffArticleId;
        newspaperView.showActionDialog(null, true, true, true);
    }
}
