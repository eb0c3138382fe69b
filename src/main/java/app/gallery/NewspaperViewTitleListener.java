/*
 * Lighter article listener for the reader. When an article is shown, it hides the chrome unless
 * the page slider is visible and resets the search field to its default query. It also switches
 * the title between the article text and the reader title.
 */
package app.gallery;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue.layout.Article;

public class NewspaperViewTitleListener extends NewspaperView.ArticleWebListener {
    public final NewspaperView view;

    public NewspaperViewTitleListener(NewspaperView view) {
        view.super(null);
        this.view = view;
    }

    @Override
    public void onArticleShown(Article article, boolean skip_page_set, boolean force_refresh) {
        if (view.pageSlider.getVisibility() != View.VISIBLE) {
            view.setChromeVisible(false);
        }
        view.searchView.restoreDefaultQuery();
    }

    @Override
    public void onTextCheck(String message, boolean byClick) {
        // Same title rule as the main listener, but here the home-as-up arrow is toggled without
        // first checking whether action bar home is enabled.
        if (!TextUtils.isEmpty(message) && !message.startsWith(view.titleText)) {
            view.setTitle(message);
            view.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            view.setTitle(view.titleText);
            view.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

}
