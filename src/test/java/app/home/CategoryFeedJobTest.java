/*
 * Starts the app against its fake server and finds the home card of a known article. It then taps
 * the first tag of that card by calling the tag's click span directly, and checks that the
 * category feed was requested. Each titled row in the category screen's list must come from a
 * publication whose category is "news". The card and top-controller lookups are HomeFeedJobTest's
 * helpers.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.controller.CategoryFragment;
import server.Data;

/**
 * From Main's start, a home card's tag (its publication's category) opens that category's own
 * feed, whose cards are the category's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedJobTest {

    @Test
    public void aCardsCategoryOpensItsOwnFeed() {
        AppStart app = AppStart.start();
        // The article's title is what locates its card in the home feed.
        Data.Record article = app.server.data.article("20261214100102");
        View card = HomeFeedJobTest.card((HomeController) HomeFeedJobTest.top(app.main.router), article.text("title"));
        // The tags panel's first child is the TextView of the publication's category tag.
        TextView tag = (TextView) ((TagsPanel) card.findViewById(R.id.tags_panel)).getChildAt(0);
        assertEquals("News", tag.getText().toString());

        // a tap on the tag's link, as the text view's link movement hands it on
        assertTrue(AppStart.onScreen(tag));
        // The tag's text is a Spanned carrying a TagClickSpan; calling its onClick with the tag
        // view does what the tap would.
        Spanned link = (Spanned) tag.getText();
        link.getSpans(0, link.length(), TagsPanel.TagClickSpan.class)[0].onClick(tag);
        // Lets the feed request and the navigation to the category screen run.
        AppStart.idle();

        assertTrue(app.server.log.toString(), app.server.log.contains("GET v1/categories/tag-1/feed/items"));
        CategoryFragment category = (CategoryFragment) HomeFeedJobTest.top(app.main.observeState());
        RecyclerView list = category.getView().findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        // Only rows currently laid out are read; rows without a title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        // Guards against the loop below passing with nothing checked.
        assertFalse(titles.isEmpty());
        for (String title : titles) {
            // Maps each shown title back to its article record, then through its cid to the
            // publication. The assertion message is the title, so a failure names the stray row.
            Data.Record shown = app.server.data.find("articles.txt", "title", title);
            assertEquals(title, "news", app.server.data.publication(shown.text("cid")).text("category"));
        }
    }
}
