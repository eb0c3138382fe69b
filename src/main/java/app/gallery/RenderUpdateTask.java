/*
 * Runnable that reacts to an update carried in a ResultHolder, once the reader is alive and the
 * issue has content. A PageRange payload concerns pages near the current one. A finished, enabled
 * range restores render state; otherwise the current render view refreshes its progress. Any other
 * result restores render state when its type is 128 or when a neighbouring page is missing from
 * the PDF controller. Type 128 also hands the issue to the page slider.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.issue.download.LibraryItem;
import app.subscription.events.ResultHolder;

import app.pageslider.filter.PageRange;

public class RenderUpdateTask implements Runnable {
    public final NewspaperView owner;
    public final ResultHolder pageData;

    public RenderUpdateTask(NewspaperView newspaperView, ResultHolder resultHolder) {
        this.owner = newspaperView;
        this.pageData = resultHolder;
    }

    @Override
    public void run() {
        boolean z;
        if (this.owner.isFinishing() || this.owner.renderView == null) {
            return;
        }
        LibraryItem libraryItem = this.owner.issue;
        if (libraryItem.issueContent == null) {
            return;
        }
        Object obj = this.pageData.payload;
        boolean z2;
        if (obj instanceof PageRange) {
            PageRange pageRange = (PageRange) obj;
            int i = libraryItem.currentPageNumber;
            // Only ranges within one page of the current page count. With current page 5, a range
            // of 6..9 passes (5 is not below 5), while 7..9 returns.
            if (i < pageRange.firstPage - 1 || i > pageRange.lastPage + 1) {
                return;
            }
            if (pageRange.progress >= 100 && this.pageData.enabled) {
                NewspaperView.restoreRenderState(this.owner);
                return;
            }
            NewspaperRenderView newspaperRenderView = (NewspaperRenderView) this.owner.renderSwitcher.getCurrentView();
            if (newspaperRenderView != null) {
                newspaperRenderView.refreshProgress();
            }
            return;
        }
        ResultHolder resultHolder = this.pageData;
        if (resultHolder.type == 128) {
            z = true;
        } else {
            z = false;
        }
        z2 = z;
        if (!z && this.owner.pdfController != null) {
            // Any neighbouring page that is not ready triggers a restore
            for (int max = Math.max(1, libraryItem.currentPageNumber - 1); max <= Math.min(this.owner.issue.currentPageNumber + 1, this.owner.issue.getPageCount()); max++) {
                if (!this.owner.pdfController.hasPage(max)) {
                    z2 = true;
                    break;
                }
            }
        }
        if (z2) {
            NewspaperView.restoreRenderState(this.owner);
        }
        // Type 128 also rebinds the page slider to the issue, but only while issue content is
        // present.
        if (resultHolder.type == 128) {
            NewspaperView newspaperView = this.owner;
            LibraryItem libraryItem2 = newspaperView.issue;
            if (libraryItem2.issueContent != null) {
                PageSliderView pageSliderView = newspaperView.pageSlider;
                if (pageSliderView != null) {
                    pageSliderView.setIssue(libraryItem2);
                }
            }
        }
    }
}
