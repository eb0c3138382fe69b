/*
 * Runnable that updates the document reader after a loading event. It does nothing if the activity
 * is finishing, has no render view, or its current item has no issue content. A PageRange payload
 * near the current page either restores the render state when complete and enabled, or refreshes
 * progress on the current NewspaperRenderView. Other events restore the render state when the type
 * is 128 or when the PDF controller lacks a neighbouring page. Type 128 also hands the current
 * item to the page slider.
 */
package app.reader

import app.subscription.events.ResultHolder
import com.evsanor.pressreader.android.documents.DocumentReaderActivity
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import app.pageslider.filter.PageRange
import kotlin.math.max
import kotlin.math.min

class PageRefreshTask(val activity: DocumentReaderActivity,
                      val event: ResultHolder) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.renderView == null || DocumentReaderActivity.getCurrentItem(activity).issueContent == null) {
            return
        }

        val value = event.payload
        if (value is PageRange) {
            // The range is widened by one page on each side: for range 5..8, current pages 4
            // through 9 react, but page 3 does not.
            if (DocumentReaderActivity.getCurrentItem(activity).currentPageNumber >= value.firstPage - 1 &&
                    DocumentReaderActivity.getCurrentItem(activity).currentPageNumber <= value.lastPage + 1) {
                if (value.progress >= 100 && event.enabled) {
                    DocumentReaderActivity.restoreRenderState(activity)
                } else {
                    (activity.viewSwitcher?.currentView as NewspaperRenderView).refreshProgress()
                }
            }
        } else {
            var isLoadingState = event.type == 128

            if (!isLoadingState && activity.pdfController != null) {
                // The window is the current page plus its neighbours, clamped to the issue. For
                // example, page 1 of 1 checks only page 1, and page 5 of 10 checks 4 to 6.
                val first = max(1, DocumentReaderActivity.getCurrentItem(activity).currentPageNumber - 1)
                val last = min(DocumentReaderActivity.getCurrentItem(activity).currentPageNumber + 1,
                        DocumentReaderActivity.getCurrentItem(activity).pageCount)

                for (p in first..last) {
                    val pdfController = activity.pdfController
                    // The controller is reread on each pass, and a null controller counts as a
                    // missing page.
                    if (pdfController == null || !pdfController.hasPage(p)) {
                        isLoadingState = true
                        break
                    }
                }
            }

            if (isLoadingState) {
                DocumentReaderActivity.restoreRenderState(activity)
            }

            if (event.type == 128) {
                val item = DocumentReaderActivity.getCurrentItem(activity)
                if (item.issueContent != null) {
                    activity.pageSlider?.setIssue(item)
                }
            }
        }
    }

}
