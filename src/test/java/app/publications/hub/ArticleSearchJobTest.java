package app.publications.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.catalog.search.SearchViewModel;
import app.dialog.Resource;
import app.feed.item.model.ArticleFeedItem;

/**
 * From Main's start against the server replacement: text typed on the app's search screen is sent
 * as the article search the settings select and gives the data's articles that hold it (their
 * titles in stubs/server/data/articles.txt); text no
 * article holds ends in the app's empty state ("Error searching for ...").
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchJobTest {

    private static List<String> search(SearchController search, String text) {
        search.searchView.setText(text);
        search.viewModel.onStop(); // what the "more results" click does
        AppStart.idle();
        Resource<?> state = ((SearchViewModel) search.viewModel).getRepository().articlesSearchLiveData.getValue();
        assertTrue(String.valueOf(state), state instanceof Resource.Success);
        ArticlesSearchResult result = (ArticlesSearchResult) state.getValue();
        assertEquals(text, result.getQuery());
        List<String> titles = new ArrayList<>();
        for (Object item : result.getItems()) titles.add(((ArticleFeedItem) item).article.title);
        return titles;
    }

    @Test
    public void typedTextFindsTheArticlesThatHoldIt() {
        AppStart app = AppStart.start();
        SearchController search = (SearchController) app.main.navigationController.viewControllerFactory.createDownloadsFragment(true);
        app.main.navigationController.push(app.main.router, search);
        ShadowLooper.idleMainLooper();
        String empty = app.main.getString(R.string.error_searching, "zeppelin");

        assertEquals(List.of("Harbour bridge reopens after winter repairs"), search(search, "harbour"));
        assertEquals(List.of("Trade talks resume in Geneva"), search(search, "geneva"));
        assertTrue(ArticleSearchJobTest.texts(search.getView()).stream().noneMatch(empty::equals));

        assertEquals(List.of(), search(search, "zeppelin"));
        assertTrue(texts(search.getView()).contains(empty));
        assertTrue(app.server.log.contains("GET search/GetArticles") || app.server.log.contains("GET v2/search"));
    }

    private static List<String> texts(android.view.View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != android.view.View.VISIBLE) return out;
        if (view instanceof android.widget.TextView) out.add(String.valueOf(((android.widget.TextView) view).getText()));
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }
}
