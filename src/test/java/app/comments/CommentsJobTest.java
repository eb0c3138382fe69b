package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
 * sign in before writing, from the thread and from the "New comment" row below a long article,
 * which drags to its end; votes for a comment and for the article count when the thread loads
 * again. The article's font tool opens the font size, whose minus, plus and slider change the
 * article's text size. A reader who signs up from the row, back on the article, writes from it.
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

    /** The data's long article: its "New comment" row lies below the screen. */
    static final String LONG = "20261212100102";

    /** Drags from (x, y) to (x + dx, y + dy) as a finger does, through the view's window. */
    static void drag(View view, float x, float y, float dx, float dy) {
        View window = view.getRootView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 40, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppStart.idle();
    }

    /** Drags the article up until its end shows. */
    static void dragToEnd(ArticleDetailsViewController screen) {
        View scroll = screen.articlesView.currentArticleView.scrollView;
        int[] at = new int[2];
        scroll.getLocationInWindow(at);
        for (int drags = 0; drags < 20 && scroll.canScrollVertically(1); drags++) {
            drag(scroll, at[0] + scroll.getWidth() / 2f, at[1] + scroll.getHeight() * 0.9f, 0, -scroll.getHeight() * 0.8f);
        }
        assertTrue(scroll.getScrollY() > 0);
        assertFalse(scroll.canScrollVertically(1));
    }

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

        // the font tool opens the font size: plus, minus and the slider change the article's text size
        Data.Record longArticle = app.server.data.article(LONG);
        ArticleDetailsViewController screen = openArticle(app, longArticle);
        TextView text = screen.articlesView.currentArticleView.findViewById(R.id.text);
        float size = text.getTextSize();
        AppStart.tap(screen.articlesView.getArticleToolsBlock().fontIcon);
        Dialog sheet = AppStart.dialog();
        assertTrue(sheet instanceof FontSizeSheet);
        ImageView plus = sheet.findViewById(R.id.am_font_increase), minus = sheet.findViewById(R.id.am_font_decrease);
        assertTrue(plus.getDrawable() != null && minus.getDrawable() != null);
        AppStart.tap(plus);
        assertTrue(text.getTextSize() > size);
        AppStart.tap(minus);
        assertEquals(size, text.getTextSize(), 0.01f);
        View slider = sheet.findViewById(R.id.am_font_current);
        assertTrue(AppStart.onScreen(slider));
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        drag(slider, at[0] + slider.getWidth() / 2f, at[1] + slider.getHeight() / 2f, slider.getWidth() / 2f, 0);
        float picked = text.getTextSize();
        assertTrue(picked > size);
        sheet.onBackPressed();

        // a long article's "New comment" row, below the screen, is reached by dragging the article
        // to its end; it asks a device not signed in to sign in
        assertNull(AppStart.shown(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment)));
        dragToEnd(screen);
        AppStart.tap(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment));
        assertTrue(AccountSteps.top(app.main.dialogRouter) instanceof SocialAuthorizationFragment);
        app.main.onBackPressed();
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

        // the long article opened again: its text at the size picked; from its row the reader signs
        // up, and back on the article the row opens the comment box, where the comment posts
        screen = openArticle(app, longArticle);
        assertEquals(picked, ((TextView) screen.articlesView.currentArticleView.findViewById(R.id.text)).getTextSize(), 0.01f);
        dragToEnd(screen);
        AppStart.tap(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment));
        SignedInCommentsJobTest.signUp(app, "dee@example.com", "Dee", "Park");
        AppStart.tap(screen.articlesView.currentArticleView, app.main.getString(R.string.new_comment));
        thread = shownThread(screen);
        assertTrue(thread.isAddCommentShown());
        SignedInCommentsJobTest.type(thread.addCommentView.commentText, "From the row");
        AppStart.tap(thread.addCommentButton);
        assertEquals("Dee Park", holder(thread, "From the row").usernameView.getText().toString());
        close(app, thread);
    }
}
