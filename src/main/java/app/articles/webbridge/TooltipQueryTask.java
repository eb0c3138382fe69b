/*
 * Runnable that, while the controller wants an update, cancels its pending text-view update
 * timeout and asks the page for its tooltip elements.
 */
package app.articles.webbridge;

public final class TooltipQueryTask implements Runnable {
    public final ArticleHtmlController host;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        if (articleHtmlController.shouldScheduleUpdate()) {
            // Removing the timeout first means it cannot fire after this query; removeCallbacks
            // does nothing if it was not posted.
            articleHtmlController.handler.removeCallbacks(articleHtmlController.textViewUpdateTimeout);
            // The page sends its answer back through jwindow.getResults under the key
            // "getTooltipElements".
            articleHtmlController.runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
        }
    }

    public TooltipQueryTask(ArticleHtmlController host) {
        this.host = host;
    }
}
