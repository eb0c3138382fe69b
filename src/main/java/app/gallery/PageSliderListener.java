/*
 * Forwards page slider events to the reader owned by the slider setup. Showing the slider turns
 * off chrome auto-hide, hiding it makes the chrome visible, and either way the toolbars are
 * refreshed afterwards. Picking a page on the slider sends the reader to that page number
 * unchanged.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public class PageSliderListener implements PageSliderView.PageSliderListener {
    public final NewspaperView.PageSliderSetup owner;

    public PageSliderListener(NewspaperView.PageSliderSetup owner) {
        this.owner = owner;
    }

    @Override
    public void onSliderVisibilityChanged(boolean visible) {
        if (visible) {
            this.owner.newspaperView.autoHideEnabled = false;
        } else {
            NewspaperView newspaperView = this.owner.newspaperView;
            String str = NewspaperView.handoffArticleId;
            newspaperView.setChromeVisible(true);
        }
        NewspaperView newspaperView2 = this.owner.newspaperView;
        String str2 = NewspaperView.handoffArticleId;
        newspaperView2.updateToolbars();
    }

    @Override
    public void onPageSelected(int pageNumber) {
        NewspaperView newspaperView = this.owner.newspaperView;
        String str = NewspaperView.handoffArticleId;
        newspaperView.goToPageNumber(pageNumber);
    }
}
