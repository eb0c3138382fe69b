/*
 * Builds the SmartPopupWindow over a set-up Main with the repository's default service, then
 * drives its WebView through Robolectric's ShadowWebView. The first test checks the loaded URL and
 * the file-access setting. It then sends a documentview command to the "jwindow" interface and
 * finds the archive controller on top of the main router. The second test passes a URL containing
 * an apostrophe through ExternalAuthUrlCallback and checks that the evaluated script carries it as
 * one JSON value.
 */
package app.articles.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import app.di.AppContainer;

/** The page popup (OrderHelper's subscription message): its page opens a document through the "jwindow" bridge. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowBridgeTest {

    @Test
    public void aDocumentViewCommandOpensTheArchiveScreenOnThatDocument() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Idles the main looper so work posted during setup finishes before the popup is built.
        ShadowLooper.idleMainLooper();
        // as OrderHelper.showSubscriptionDialog builds it
        SmartPopupWindow popup = new SmartPopupWindow(main, null, AppContainer.getInstance().getSyncManager().getDefaultService());
        popup.setMenuListener(null);
        ShadowWebView web = shadowOf(popup.webView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/popups.html?systemName=Android"));
        // the page's own file loads, but its script reaches no other file or origin
        assertFalse(popup.webView.getSettings().getAllowUniversalAccessFromFileURLs());

        ((SmartPopupWindow.WindowBridge) web.getJavascriptInterface("jwindow")).call("cmd=documentview&documentId=D9&listIndex=2");
        // The bridge's work reaches the router only after the main looper runs, so the backstack
        // is read after idling.
        ShadowLooper.idleMainLooper();
        Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        assertEquals(main.navigationController.viewControllerFactory.getArchiveActivityClass(), top.getClass());
        // Both values arrive as string arguments: listIndex=2 is kept as "2" under list_index.
        assertEquals("D9", top.getArgs().getString("document_id"));
        assertEquals("2", top.getArgs().getString("list_index"));
    }

    @Test
    public void anExternalAuthUrlReachesThePageWhole() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        SmartPopupWindow popup = new SmartPopupWindow(main, null, AppContainer.getInstance().getSyncManager().getDefaultService());
        String url = "https://auth.example.com/cb?name=O'Neil";
        SmartPopupWindow.WindowBridge bridge = (SmartPopupWindow.WindowBridge) shadowOf(popup.webView).getJavascriptInterface("jwindow");
        // The listener's accept does nothing; the check is on the script evaluated in the page,
        // not on the listener.
        new ExternalAuthUrlCallback(bridge.new ReaderAuthListener() {
            @Override
            public void accept(Object o) {
            }
        }).onResult(url, true);
        ShadowLooper.idleMainLooper();
        String script = shadowOf(popup.webView).getLastEvaluatedJavascript();
        String prefix = "TextViewAPI.processExternalAuth(";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(")"));
        // The text between the parentheses must parse as a single JSON value equal to the URL, so
        // the apostrophe in O'Neil arrives inside a properly quoted string.
        assertEquals(url, new JSONTokener(script.substring(prefix.length(), script.length() - 1)).nextValue());
    }
}
