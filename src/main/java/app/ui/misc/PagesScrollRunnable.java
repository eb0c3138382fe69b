/*
 * Scrolls the pages view to the page id that the selected set's iterator returns first, minus one;
 * page 5 scrolls to position 4. Nothing happens when the set is null or empty.
 */
package app.ui.misc;

import com.evsanor.pressreader.android.view.PagesView;

import java.util.Set;

public final class PagesScrollRunnable implements Runnable {
    public final PagesView pagesView;

    public PagesScrollRunnable(PagesView pagesView) {
        this.pagesView = pagesView;
    }

    @Override
    public final void run() {
        PagesView pagesView = this.pagesView;
        Set<Integer> pages = pagesView.selectedPages;
        if (pages != null && pages.size() > 0) {
            pagesView.scrollToPosition(pagesView.selectedPages.iterator().next() - 1);
        }
    }
}
