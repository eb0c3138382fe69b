/*
 * Turns comments off in the served configuration, starts the app and opens one article, then
 * checks that none of the article's ways to comment shows.
 */
package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.controller.ArticleDetailsViewController;

/**
 * From Main's start with comments off in the service's configuration (get-config's
 * comments_enabled): an article offers no comment tool and no "New comment" row.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsOffJobTest {

    @Test
    public void anArticleOffersNoCommentsWhenTheServiceTurnsThemOff() {
        // Changed before AppStart.start, so the app starts against a configuration with comments
        // already off.
        AppStart.served().data.records("config.txt").get(0).put("comments_enabled", "false");
        AppStart app = AppStart.start();
        ArticleDetailsViewController screen = CommentsJobTest.openArticle(app, app.server.data.article("20261214100102"));
        // The comment icon is not on screen, no view shows the "New comment" text, and the
        // article's thread view is GONE.
        assertFalse(AppStart.onScreen(screen.articlesView.getArticleToolsBlock().commentIcon));
        assertNull(AppStart.shown(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment)));
        assertEquals(View.GONE, screen.articlesView.currentArticleView.commentsThreadView.getVisibility());
    }
}
