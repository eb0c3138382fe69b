package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.SimpleArticleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.di.AppContainer;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.PageInfo;
import app.issue.layout.PageRect;
import app.state.ViewFlag;

/** The page reader's drawer and its standalone article dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReaderGalleryTest {

    /** A drawer opened past 30% sets the flag the listener was given. */
    @Test
    public void openingTheDrawerSetsTheGivenFlag() {
        DrawerLayout drawer = new DrawerLayout(RuntimeEnvironment.getApplication());
        View panel = new View(RuntimeEnvironment.getApplication());
        drawer.addView(panel, new DrawerLayout.LayoutParams(200, 400, Gravity.START));
        ViewFlag flag = new ViewFlag(panel, false);
        drawer.addDrawerListener(new DrawerStateListener(null, flag));
        int exactly = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        drawer.measure(exactly, exactly);
        drawer.layout(0, 0, 480, 480);
        drawer.openDrawer(panel, false);
        assertTrue(flag.visible);
    }

    /** The article's own cover page heads the dialog, even where a larger image exists. */
    @Test
    public void theArticleDialogShowsTheArticlesOwnCover() {
        NewspaperView reader = openReader();
        Article article = new Article();
        PageInfo cover = new PageInfo();
        cover.rect = new PageRect(new RectF(0, 0, 100, 100));
        PageInfo larger = new PageInfo();
        larger.rect = new PageRect(new RectF(0, 0, 400, 300));
        article.pages = new ArrayList<>(Arrays.asList(cover, larger));
        article.coverPage = cover;
        new SimpleArticleDialogLauncher(reader, article).onLanguageSelected(null);
        ShadowLooper.idleMainLooper();
        SimpleArticleView view = articleView();
        assertSame(cover, view.coverPage);
        assertEquals(Arrays.asList(larger), view.pages);
        // the article keeps its own pages, the cover among them, for the next time it opens
        assertEquals(Arrays.asList(cover, larger), article.pages);
    }

    /** A layout article has its images as page blocks and no page list: the dialog opens on its image. */
    @Test
    public void theArticleDialogOpensAnArticleWithoutAPageList() {
        NewspaperView reader = openReader();
        Article article = new Article();
        PageInfo image = new PageInfo();
        image.rect = new PageRect(new RectF(0, 0, 400, 300));
        article.pageBlocks.add(image);
        new SimpleArticleDialogLauncher(reader, article).onLanguageSelected(null);
        ShadowLooper.idleMainLooper();
        assertSame(image, articleView().coverPage);
    }

    /** A one-page issue opened in the page reader. */
    private static NewspaperView openReader() {
        LibraryItem item = new LibraryItem();
        item.issueId = "100120200101" + "00000000000";
        item.issueContent = new IssueLayout(item);
        item.issueContent.pages = new ArrayList<>();
        IssuePage page = new IssuePage(1);
        page.sectionName = "News";
        page.layout = item.issueContent;
        page.bounds = new PageRect(new RectF(0, 0, 1000, 1400));
        item.issueContent.pages.add(page);
        AppContainer.getInstance().getPressMediator().getItems().add(item);
        return Robolectric.buildActivity(NewspaperView.class,
                AppContainer.getInstance().getHostConfig().createIssueIntent(item)).setup().get();
    }

    /** The article view of the dialog shown last. */
    private static SimpleArticleView articleView() {
        View view = ShadowDialog.getLatestDialog().findViewById(R.id.toolbar);
        while (!(view instanceof SimpleArticleView)) {
            view = (View) view.getParent();
        }
        return (SimpleArticleView) view;
    }
}
