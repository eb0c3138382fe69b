package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;
import app.controller.ArticleDetailsViewController;
import app.di.AppContainer;
import app.home.HomeController;
import app.home.HomeFeedJobTest;
import app.reading.article.ArticleDetailsPresenter;
import com.evsanor.elpaisandroid.R;

/**
 * From Main's start, a reader signed in on the More screen marks an article read later on its
 * screen and takes the mark off again; each state is there when the article's screen loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInReadLaterJobTest {

    static ArticleDetailsPresenter open(AppStart app, String title) {
        app.main.findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        HomeFeedJobTest.card((HomeController) HomeFeedJobTest.top(app.main.router), title).performClick();
        AppStart.idle();
        return ((ArticleDetailsViewController) HomeFeedJobTest.top(app.main.observeState())).articlePresenter;
    }

    static void close(AppStart app) {
        app.main.observeState().popCurrentController();
        AppStart.idle();
    }

    @Test
    public void readLaterIsKeptOnAndOff() {
        AppStart app = AppStart.start();
        // the other branch of the service's is_bookmarks_dialog: read later without the collections dialog
        AppContainer.getInstance().getSessionManager().featureFlags.setBookmarksDialogEnabled(false);
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");
        for (String id : new String[]{"20261214100103", "20261214200101"}) {
            String title = app.server.data.article(id).text("title");
            ArticleDetailsPresenter presenter = open(app, title);
            assertTrue(presenter.getCurrentArticle().articleIds.isEmpty());
            presenter.bookmarkArticle(presenter.getCurrentArticle());
            AppStart.idle();
            assertEquals(1, presenter.getCurrentArticle().articleIds.size());
            close(app);

            presenter = open(app, title);
            assertEquals(app.server.log.toString(), 1, presenter.getCurrentArticle().articleIds.size());
            presenter.bookmarkArticle(presenter.getCurrentArticle());
            AppStart.idle();
            assertTrue(presenter.getCurrentArticle().articleIds.isEmpty());
            close(app);

            presenter = open(app, title);
            assertTrue(app.server.log.toString(), presenter.getCurrentArticle().articleIds.isEmpty());
            close(app);
        }
    }
}
