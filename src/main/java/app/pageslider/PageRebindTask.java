/*
 * Main-thread refresh for pages whose cached thumbnails were dropped: for each page still in the
 * adapter, it asks any bound view holder to reload the left or right page view showing it, then
 * notifies the whole adapter.
 */
package app.pageslider;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.issue.layout.IssuePage;

import java.util.List;
import java.util.Objects;

public final class PageRebindTask implements Runnable {
    public final PageSliderView.SliderController view;
    public final List pages;

    @Override // java.lang.Runnable
    public final void run() {
        PageSliderView.SliderController controller = this.view;
        List<IssuePage> list = this.pages;
        PageSliderView sliderView = controller.sliderView;
        // All work is skipped while hasAdapters reports false.
        if (sliderView.hasAdapters()) {
            PageSliderAdapter pageSliderAdapter = (PageSliderAdapter) controller.sliderView.pageList.getAdapter();
            RecyclerView recyclerView = controller.sliderView.pageList;
            Objects.requireNonNull(pageSliderAdapter);
            for (IssuePage issuePage : list) {
                int indexOfPage = pageSliderAdapter.indexOfPage(issuePage);
                if (indexOfPage != -1) {
                    // Holders exist only for positions currently laid out, so off-screen pages get
                    // null here and are left to the later notifyDataSetChanged.
                    PageViewHolder pageViewHolder = (PageViewHolder) recyclerView.findViewHolderForAdapterPosition(indexOfPage);
                    if (pageViewHolder != null) {
                        // A spread can hold the page on either side, so both sides are checked
                        // independently; page views that are not visible are not reloaded.
                        if (issuePage.equals(pageViewHolder.item.leftPage)) {
                            PageSliderPageView pageSliderPageView = pageViewHolder.pageViewLeft;
                            if (pageSliderPageView.visible) {
                                pageSliderPageView.updateImage(true, true);
                            }
                        }
                        if (issuePage.equals(pageViewHolder.item.rightPage)) {
                            PageSliderPageView pageSliderPageView2 = pageViewHolder.pageViewRight;
                            if (pageSliderPageView2.visible) {
                                pageSliderPageView2.updateImage(true, true);
                            }
                        }
                    }
                }
            }
            // This runs even when no holder matched, and it rebinds every item.
            pageSliderAdapter.notifyDataSetChanged();
        }
    }

    public PageRebindTask(PageSliderView.SliderController controller, List pages) {
        this.view = controller;
        this.pages = pages;
    }
}
