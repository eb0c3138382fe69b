package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountSteps;
import app.authorization.social.SocialAuthorizationFragment;
import app.bookmarks.collections.CommentThreadAdapter;
import app.collections.dialog.FontSizeSheet;
import app.controller.ArticleDetailsViewController;
import app.home.HomeController;
import app.home.HomeFeedJobTest;
import server.Data;

/**
 * From Main's start, an article's comments: the thread loads; a device not signed in is sent to
 * sign in before writing, from the thread and from the article's "New comment" row; votes for a
 * comment and for the article count when the thread loads again. The article's font tool opens
 * the font size.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {

    /** Opens the article from its card on the home tab. */
    static ArticleDetailsViewController openArticle(AppStart app, Data.Record article) {
        View card = HomeFeedJobTest.card((HomeController) HomeFeedJobTest.top(app.main.router), article.text("title"));
        AppStart.tap(card);
        return (ArticleDetailsViewController) HomeFeedJobTest.top(app.main.observeState());
    }

    /** Opens the article's comments: the article, then the comment button of its toolbar. */
    static CommentsThreadView openComments(AppStart app, Data.Record article) {
        ArticleDetailsViewController screen = openArticle(app, article);
        AppStart.tap(screen.articlesView.getArticleToolsBlock().commentIcon);
        return shownThread(screen);
    }

    /** The comment thread the article screen shows. */
    static CommentsThreadView shownThread(ArticleDetailsViewController screen) {
        popup = (PopupWindow) screen.articlePresenter.articleFlowHelper.pendingFlow;
        assertTrue(popup.isShowing());
        return (CommentsThreadView) popup.getContentView();
    }

    private static PopupWindow popup;

    /** The thread's back button, then the back key from the article to home. */
    static void close(AppStart app, CommentsThreadView thread) {
        AppStart.tap(((CommentsThreadView) popup.getContentView()).backButton);
        assertFalse(popup.isShowing());
        app.main.onBackPressed();
        AppStart.idle();
        assertTrue(HomeFeedJobTest.top(app.main.router) instanceof HomeController);
    }

    static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        HomeFeedJobTest.texts(view, shown);
        return shown;
    }

    static CommentThreadAdapter.CommentHolder holder(CommentsThreadView thread, String text) {
        // from the end up, as a user scrolls: a comment's menu opens below it, with room
        for (int i = thread.commentsAdapter.getItemCount() - 1; i >= 0; i--) {
            thread.commentsList.scrollToPosition(i);
            AppStart.idle();
            RecyclerView.ViewHolder holder = thread.commentsList.findViewHolderForAdapterPosition(i);
            if (holder instanceof CommentThreadAdapter.CommentHolder
                    && ((CommentThreadAdapter.CommentHolder) holder).textView.getText().toString().endsWith(text)) {
                return (CommentThreadAdapter.CommentHolder) holder;
            }
        }
        throw new AssertionError(text + " not in the thread: " + shown(thread));
    }

    @Test
    public void theThreadShowsItsCommentsAndTakesVotes() {
        AppStart app = AppStart.start();
        String id = "20261214100102";
        Data.Record article = app.server.data.article(id);
        // the article's card counts its one comment
        View card = HomeFeedJobTest.card((HomeController) HomeFeedJobTest.top(app.main.router), article.text("title"));
        assertTrue(shown(card).toString(), shown(card).contains("comment"));

        // the article's "New comment" row asks a device not signed in to sign in; the font tool opens the font size
        ArticleDetailsViewController screen = openArticle(app, article);
        AppStart.tap(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment));
        assertTrue(AccountSteps.top(app.main.dialogRouter) instanceof SocialAuthorizationFragment);
        app.main.onBackPressed();
        AppStart.tap(screen.articlesView.getArticleToolsBlock().fontIcon);
        assertTrue(AppStart.dialog() instanceof FontSizeSheet);
        AppStart.dialog().onBackPressed();
        app.main.onBackPressed();
        AppStart.idle();

        CommentsThreadView thread = openComments(app, article);
        assertTrue(shown(thread).toString(), shown(thread).contains(article.text("title")));

        // a reader's device not signed in is asked to sign in before writing; back returns to the thread
        AppStart.tap(thread.addCommentButton);
        assertFalse(thread.addCommentView.isShown());
        assertTrue(AccountSteps.top(app.main.dialogRouter) instanceof SocialAuthorizationFragment);
        app.main.onBackPressed();
        AppStart.idle();

        // a vote for the comment the data gives the article counts when the thread loads again
        String seeded = app.server.data.where("comments.txt", "article", id).get(0).text("text");
        AppStart.tap((View) holder(thread, seeded).voteUpView.getParent());
        close(app, thread);
        thread = openComments(app, article);
        assertTrue(holder(thread, seeded).voteUpCountView.getText().toString().endsWith("(1)"));

        // a vote for the article in the thread's header, there when the thread loads again
        thread.commentsList.scrollToPosition(0);
        AppStart.idle();
        AppStart.tap((View) ((CommentThreadAdapter.HeaderHolder) thread.commentsList.findViewHolderForAdapterPosition(0)).upImageView.getParent());
        close(app, thread);
        thread = openComments(app, article);
        thread.commentsList.scrollToPosition(0);
        AppStart.idle();
        CommentThreadAdapter.HeaderHolder header = (CommentThreadAdapter.HeaderHolder) thread.commentsList.findViewHolderForAdapterPosition(0);
        assertTrue(header.upCountView.getText() + " " + app.server.log, header.upCountView.getText().toString().endsWith("(1)"));
        close(app, thread);
    }
}
