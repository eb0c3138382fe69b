/*
 * Each test opens an ArticleHtmlWebViewRoot on a fresh Main through openTopNewsArticle, then plays
 * the page script by calling the JsBridge registered as "jwindow" with query-string commands.
 * Results are read back from the WebView shadow: the URL it last loaded, the JavaScript it last
 * evaluated, and the activities and dialogs that follow. Main-looper idles deliver work the view
 * posts.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.articles.webbridge.ArticleHtmlController;
import app.issue.layout.Article;
import app.issue.layout.IssuePage;
import app.reading.article.menu.ArticleSource;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The article HTML view: the page it loads, the page script's commands through its "jwindow" bridge, and its link clicks. */
@RunWith(RobolectricTestRunner.class)
public class ArticleHtmlViewTest {

    /**
     * Both fields are set by openTopNewsArticle, which each test calls first.
     */
    private Main main;
    private ArticleHtmlWebViewRoot root;

    private ShadowWebView openTopNewsArticle(String articleId) {
        // A trampoline scheduler runs computation work on the calling thread, so work the view
        // starts there is done before the call returns.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        // as NewsFeedFragment initializes the flow its layout holds, on the article id it was opened with
        root = new ArticleHtmlWebViewRoot(main, null);
        // Only the view mode, the article source and the router are given; every other argument is
        // null.
        root.initialize(ArticleHtmlController.ViewMode.TopNews, null, new ArticleSource(articleId), null, null, main.router);
        return shadowOf(root.webView);
    }

    @Test
    public void thePageScriptOpensTheArticleMarksItsBookmarkAndGetsCommentCounts() {
        ShadowWebView web = openTopNewsArticle("123");
        // The failure message prints the URL actually loaded.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/ftvhtmlmain.html?systemName=Android"));
        ArticleHtmlController.JsBridge bridge = (ArticleHtmlController.JsBridge) web.getJavascriptInterface("jwindow");

        // the article waits until the page has its online state: unpaid here, so offline
        bridge.call("cmd=ready");
        // After ready and init, the page is expected to be told to show the top-news view with the
        // article id as a bare number.
        bridge.call("cmd=init");
        ShadowLooper.idleMainLooper();
        assertEquals("TextViewAPI.showTopNewsView({articleId:123})", web.getLastEvaluatedJavascript());

        Article article = new Article();
        article.title = "A1";
        // Bookmark commands find their article by artid, which here matches this article's title
        // "A1".
        root.getArticleController().setCurrentArticle(article, false);
        // The bookmark id is kept in legacyName; the removal command below clears it again.
        bridge.call("cmd=bookmark&artid=A1&type=added&bookmarkId=B7");
        assertEquals("B7", article.legacyName);
        bridge.call("cmd=bookmark&artid=A1&type=removed");
        assertNull(article.legacyName);

        // counts go to the page once its contents are loaded
        bridge.call("cmd=gettoc");
        // gettoc makes the view tell the page that its data is loaded.
        ShadowLooper.idleMainLooper();
        assertEquals("TextViewAPI.dataLoadReady()", web.getLastEvaluatedJavascript());
        // These fields carry the counts the script is expected to get: pageOffset 5 becomes count,
        // pageHeight 2 becomes likes and pageIndex 1 becomes dislikes.
        article.pageOffset = 5;
        article.pageHeight = 2;
        article.pageIndex = 1;
        IssuePage page = new IssuePage();
        page.areas = Collections.singletonList(article);
        // blockingAwait returns only once the request completes, so the idle below runs the posted
        // script call.
        root.requestPages(Collections.singletonList(page)).blockingAwait();
        ShadowLooper.idleMainLooper();
        assertEquals("TextViewAPI.updateDynamicArtInfo({ commentsCounts:[ { artId:'A1', count:5, likes:2, dislikes:1 } ] })",
                web.getLastEvaluatedJavascript());

        // an id with an apostrophe stays one string in the script, escaped as the jump to an article sends it
        article.title = "d'A1";
        // The title becomes d'A1, and the expected script has d\'A1 inside single quotes.
        root.requestPages(Collections.singletonList(page)).blockingAwait();
        ShadowLooper.idleMainLooper();
        assertEquals("TextViewAPI.updateDynamicArtInfo({ commentsCounts:[ { artId:'d\\'A1', count:5, likes:2, dislikes:1 } ] })",
                web.getLastEvaluatedJavascript());
    }

    @Test
    public void aWebLinkAsksBeforeTheBrowserAndMailGoesToTheMailApp() {
        // No article id is needed to check link handling.
        WebViewClient client = openTopNewsArticle(null).getWebViewClient();

        // True means the view handles the link itself: it asks first, with the
        // navigate_external_link message holding the URL.
        assertTrue(client.shouldOverrideUrlLoading(root.webView, "https://example.org/story"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(com.evsanor.elpaisandroid.R.string.navigate_external_link, "https://example.org/story"),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog starts an ACTION_VIEW activity on the same URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/story"), browser.getData());

        // A mail link starts ACTION_SENDTO straight away, with no dialog click in between.
        assertTrue(client.shouldOverrideUrlLoading(root.webView, "mailto:desk@example.org"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        // A file URL returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(root.webView, "file:///article.html"));
    }

    @Test
    public void theScreenClosingWhileTheViewWaitsToHideDoesNotCrash() {
        ShadowWebView web = openTopNewsArticle("123");
        // The root is attached to the activity's window here, as it would be on screen.
        main.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ArticleHtmlController.JsBridge bridge = (ArticleHtmlController.JsBridge) web.getJavascriptInterface("jwindow");

        // the page changes mode: the view starts to hide after 300 ms
        bridge.call("cmd=changeMode");
        ShadowLooper.idleMainLooper();
        // hiding is set when the hide starts, before the 300 ms delay runs out.
        assertTrue(root.hiding);
        // the screen closes within those 300 ms, as NewsFeedFragment's onDestroyView does
        root.closeMenu();
        // Moving the clock 300 ms runs the delayed hide step after closeMenu; the test passes if
        // that step ends with hiding false and no exception.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(root.hiding);
    }
}
