/*
 * Keeps the reader screen in step with the article web view. When an article is shown, it marks
 * the navigation panels selected, hides the chrome unless the page slider is up, and moves the
 * reader to the article's page. It then either renders that page or closes the reader. It also
 * restarts the chrome auto-hide timer when the article view is hidden, and swaps the toolbar title
 * between the article's text and the reader's own title. All the state it reads and writes lives
 * on the NewspaperView it was built with.
 */
package app.gallery;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.view.util.AppUtils;

import app.issue.layout.Article;
import app.issue.layout.IssuePage;

import java.util.Objects;

public class NewspaperViewListener extends NewspaperView.ArticleWebListener {
    public final NewspaperView view;

    public NewspaperViewListener(NewspaperView view) {
        // ArticleWebListener is an inner class of NewspaperView, so its constructor needs the
        // enclosing instance, given here as view.
        view.super(null);
        this.view = view;
    }

    @Override
    public void onArticleShown(Article article, boolean skip_page_set, boolean force_refresh) {
        view.drawerNavigationPanel.setViewSelected(true);

        NewspaperViewNavigationPanel panel = view.navigationPanel;
        if (panel != null) {
            panel.setViewSelected(true);
        }

        if (view.pageSlider.getVisibility() != View.VISIBLE) {
            view.setChromeVisible(false);
        }
        // An article from a different issue than the one open is dropped, so it moves no page and
        // schedules no refresh.
        if (article != null && !view.issue.getIssueId().equals(article.issue.getId())) {
            article = null;
        }
        if (article != null) {
            int pageNumber = article.frame.pageNumber;
            // In double-page mode, pages above 1 are rounded down to even. For example, page
            // 5 becomes 4 and page 4 stays 4.
            if (pageNumber > 1 && view.isDoublePageMode()) {
                pageNumber -= pageNumber % 2;
            }

            // In single-page mode the page is stored every time. In double-page mode it is stored
            // only when the rounded spread differs from the current one.
            if (pageNumber != view.pageNumber ||
                    !view.isDoublePageMode()) {
                view.pageNumber = pageNumber;
                view.issue.setCurrentPageNumber(pageNumber);
            }
        }

        IssuePage currentPage = view.getCurrentPage();
        // With no page to show, or when the caller asks to skip setting the page, the reader
        // activity is finished instead of rendered.
        if (currentPage == null || skip_page_set) {
            view.finish();
        } else {
            view.renderView.setCurrentPage(currentPage);

            if ((force_refresh || view.wasZoomed) && article != null) {
                Objects.requireNonNull(view);
                // The article refresh is posted to the main thread 100 ms later, and only when a
                // refresh is forced or the view was zoomed.
                AppUtils.getMainHandler().postDelayed(new ArticleRefreshRunnable(view, true, article), 100);
            }
        }
    }

    @Override
    public void onHidden() {
        // Runs on the UI thread. The auto-hide timer is restarted with 2000 only while the
        // activity is not finishing and the page slider exists.
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!view.isFinishing()) {
                    if (view.pageSlider != null) {
                        view.autoHideTimer.schedule(2000);
                    }
                }
            }
        });
    }

    @Override
    public void onTextCheck(String message, boolean byClick) {
        // A non-empty message that does not start with the reader title becomes the title and
        // hides the home-as-up arrow. Otherwise the reader title returns and the arrow shows
        // again. The arrow is touched only when action bar home is enabled.
        if (!TextUtils.isEmpty(message) && !message.startsWith(view.titleText)) {
            view.setTitle(message);
            if (AppUtils.isActionBarHomeEnabled()) {
                view.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } else {
            view.setTitle(view.titleText);
            if (AppUtils.isActionBarHomeEnabled()) {
                view.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
