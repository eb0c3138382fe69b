/*
 * Runnable that tells the page to jump to the issue's current page number by calling
 * TextViewAPI.jumptoPage with that number.
 */
package app.articles.webbridge;

public class JumpToPageRunnable implements Runnable {
    public final ArticleHtmlController bridge;
    public JumpToPageRunnable(ArticleHtmlController bridge) {
        this.bridge = bridge;
    }
    @Override
    public void run() {
        String script = String.format("TextViewAPI.jumptoPage(%s)", Integer.valueOf(bridge.issue.currentPageNumber));
        bridge.runJavaScript(script);
    }
}
