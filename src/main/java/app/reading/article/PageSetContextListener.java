/*
 * Page-set creation callback that only keeps a reference to the article menu popup that owns it.
 */
package app.reading.article;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public class PageSetContextListener implements CreatePageSetContextView.Callback {
    public final ArticleMenuPopup owner;

    public PageSetContextListener(ArticleMenuPopup articleMenuPopup) {
        this.owner = articleMenuPopup;
    }
}
