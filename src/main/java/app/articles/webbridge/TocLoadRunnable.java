/*
 * Runnable that streams the table of contents into the page. It sends the title, then the entries
 * as JSON array chunks, then signals dataLoadReady. Finally it marks the controller's content as
 * loaded and applies the current search highlight.
 */
package app.articles.webbridge;

import org.json.JSONArray;

public final class TocLoadRunnable implements Runnable {
    public final ArticleHtmlController bridge;

    public TocLoadRunnable(ArticleHtmlController articleHtmlController) {
        this.bridge = articleHtmlController;
    }

    @Override
    public final void run() {
        ArticleHtmlController bridge = this.bridge;
        // Locking tocState for the whole sequence makes other code synchronized on it wait until
        // every chunk, the ready signal and the highlight are done.
        synchronized (bridge.tocState) {
            bridge.runJavaScript("TextViewAPI.putTOCPages( " + bridge.tocState.title + " )");

            // Chunks start at 20 entries. Each OutOfMemoryError halves the step (20, 10, 5, 2, 1)
            // and retries from the same index, because i advances only after a successful send;
            // the last chunk is cut off at max.
            int step = 20;
            for (int i = 0, max = bridge.tocState.entries.size(); i < max; ) {
                try {
                    int next = i + step;
                    bridge.runJavaScript("TextViewAPI.putTOCArticles( " + new JSONArray(bridge.tocState.entries.subList(i, Math.min(next, max))) + " )");
                    i = next;
                } catch (OutOfMemoryError err) {
                    // Retry the same chunk with a smaller step on memory failures
                    if (step > 1) {
                        step /= 2;
                    }
                }
            }

            // Ready is signalled only after the final chunk, and contentLoaded is set only after
            // that.
            bridge.runJavaScript("TextViewAPI.dataLoadReady()");
            bridge.contentLoaded = true;
            // Apply search highlight
            bridge.highlightText(bridge.searchText, 2000);
        }
    }
}
