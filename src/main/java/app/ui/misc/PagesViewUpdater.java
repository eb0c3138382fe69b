/*
 * A Runnable that gives a PagesView a UrlPagesAdapter over a choice's items and sets reversed page
 * order from the choice's selected flag. The view and the choice are captured at construction so
 * the work can run later.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.PagesView;

import app.avatar.ui.Selectable.Choice;

public final class PagesViewUpdater implements Runnable {
    public final PagesView pagesView;
    public final Choice choice;

    public PagesViewUpdater(PagesView pagesView, Choice choice) {
        this.pagesView = pagesView;
        this.choice = choice;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PagesView pagesView = this.pagesView;
        Choice choice = this.choice;
        pagesView.setAdapter(pagesView.new UrlPagesAdapter(choice.items));
        pagesView.setReversed(choice.selected);
    }
}
