package app.feed.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.CompositeDisposable;

import app.issue.layout.Article;

/** A card's vote action: the counts are drawn, and a vote with no service is dropped. */
@RunWith(RobolectricTestRunner.class)
public class VotePresenterTest {

    @Test
    public void drawsCountsAndDropsAVoteWithNoService() {
        View view = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader))
                .inflate(R.layout.article_vote_control, null);
        Article article = new Article();
        article.articleId = "a1";
        article.pageHeight = 3;
        article.pageIndex = 0;
        article.pageWidth = -1;
        CompositeDisposable disposables = new CompositeDisposable();
        new VotePresenter(article, view, disposables, false);

        assertEquals("Vote up (3)", ((TextView) view.findViewById(R.id.vote_up_count)).getText().toString());
        assertEquals("Vote down", ((TextView) view.findViewById(R.id.vote_down_count)).getText().toString());

        // Nobody signed in, so no service: the vote is dropped without a crash and the card keeps its counts.
        view.findViewById(R.id.vote_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, article.pageWidth);
        assertEquals(3, article.pageHeight);
        disposables.dispose();
    }
}
