package app.comments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;
import app.dialog.SubscriptionState;
import app.controller.ArticleDetailsViewController;
import app.home.HomeController;
import app.home.HomeFeedJobTest;
import app.reading.article.ArticleDetailsPresenter;
import com.evsanor.elpaisandroid.R;

/**
 * From Main's start, a device not signed in is offered no bookmark button; a reader signed in on
 * the More screen, with paid access, sees the article tools' share and listen buttons with their
 * images and puts an article in read later from the article screen's bookmark button (the
 * collections dialog, as the service's configuration has it); My Library lists it, asked for under
 * the reader's own profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInReadLaterJobTest {

    /** The Home tab, then the article's card. */
    static ArticleDetailsViewController open(AppStart app, String title) {
        AppStart.tap(app.main.findViewById(R.id.tab_home), app.main.getString(R.string.navigation_home));
        AppStart.tap(HomeFeedJobTest.card((HomeController) HomeFeedJobTest.top(app.main.router), title));
        return (ArticleDetailsViewController) HomeFeedJobTest.top(app.main.observeState());
    }

    /** The back key, from the article screen to home. */
    static void close(AppStart app) {
        app.main.onBackPressed();
        AppStart.idle();
    }

    /** Bookmarks are offered with paid access (ActionsConfig): the test's own call gives the account one. */
    static void paid() {
        AccountSteps.account().subscription = new SubscriptionState();
        AccountSteps.account().subscription.status = 1;
    }

    @Test
    public void readLaterIsListedInMyLibrary() {
        AppStart app = AppStart.start();
        String title = app.server.data.article("20261214100103").text("title");
        // a device not signed in is offered no bookmark button (ActionsConfig: no paid access)
        assertFalse(AppStart.onScreen(open(app, title).articlesView.getArticleToolsBlock().bookmarkIcon));
        close(app);
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");
        paid();
        ArticleDetailsViewController details = open(app, title);
        // with paid access the article tools' share and listen buttons show their images; more has
        // its image for when the tools offer it
        ArticleToolsBlock tools = details.articlesView.getArticleToolsBlock();
        assertTrue(AppStart.onScreen(tools.shareIcon) && AppStart.onScreen(tools.listenIcon));
        for (ImageView icon : new ImageView[]{tools.shareIcon, tools.listenIcon, tools.moreIcon}) {
            assertNotNull(icon.getDrawable());
        }
        AppStart.tap(tools.bookmarkIcon);
        // the bookmark dialog: the read later collection checked, saved
        View dialog = AppStart.dialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(dialog, app.main.getString(R.string.bookmark)));
        AppStart.tap(dialog, "Readlater");
        AppStart.tap(dialog, app.main.getString(R.string.collection_save));
        assertTrue(app.server.log.toString(), app.server.log.toString().contains("PUT v1/articles/20261214100103/collections"));
        close(app);
        // My Library lists it, from the reader's own read later
        AppStart.tap(app.main.findViewById(R.id.tab_my_library), app.main.getString(R.string.navigation_my_library));
        String log = app.server.log.toString();
        assertFalse(log, log.contains("GET users/null/"));
        assertTrue(log, log.contains("GET users/" + AccountSteps.account().getUserId() + "/collections/readlater/items"));
        assertNotNull(AppStart.shown(app.main.getWindow().getDecorView(), title));
    }
}
