/*
 * Counts the list rows now on screen, from the first to the last visible position of the
 * callback's LinearLayoutManager, and pushes that count to the view model's visibleCountSubject.
 */
package app.catalog.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.pressreader.android.oem.publications.view.DownloadedViewCallback

class VisibleRangeUpdater(
        private val callback: DownloadedViewCallback
) : Runnable {
    override fun run() {
        val layoutManager = callback.recyclerView.layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // A position of -1 means no row is visible, so nothing is emitted.
        if (firstPosition != -1 && lastPosition != -1) {
            val visibleCount = lastPosition - firstPosition + 1
            callback.viewModel.visibleCountSubject.onNext(visibleCount)
        }
    }
}
