/*
 * Saved-search listener. When the newspaper view has a search article view, it posts a task to the
 * main thread that applies the saved query's options and shows the chrome, then returns true.
 * Otherwise it does nothing and returns false.
 */
package app.gallery;

import app.search.SearchHistoryRecorder;
import app.search.SearchQuery;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.NewspaperView;

public class ArticleSelectionListener implements SearchHistoryRecorder.SearchSavedListener {
    public final NewspaperView view;

    public ArticleSelectionListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public boolean onSearchSaved(SearchQuery searchQuery) {
        if (this.view.searchArticleView != null) {
            AppUtils.mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ArticleSelectionListener.this.view.searchArticleView.applyOptions(searchQuery);
                    ArticleSelectionListener.this.view.setChromeVisible(true);
                }
            });
            // True reports the saved search as handled here.
            return true;
        }
        return false;
    }
}
