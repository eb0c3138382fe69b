/*
 * Runnable that calls setOpenAnimated(false) on the owning NewspaperView's navigation panel.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class HideProgressTask implements Runnable {
    public final NewspaperView owner;

    @Override
    public final void run() {
        this.owner.navigationPanel.setOpenAnimated(false);
    }

    public HideProgressTask(NewspaperView owner) {
        this.owner = owner;
    }
}
