/*
 * Starts Main, adds a new Service under the general info's service name, and builds an
 * ArticleOpener whose listener is a proxy. Opening an Article without a summary gives a menu with
 * no Listen entry. Opening one with a summary gives a menu whose Listen row, when clicked, hides
 * the popup and pushes one controller onto the dialog router. That controller's shared_object_key
 * argument finds the same Article among the navigator's shared objects.
 */
package app.reading.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;

import app.di.AppContainer;
import app.dialog.ServiceRepository;
import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

/** An article's menu offers Listen only for an article with text; Listen closes the menu and, for an unpaid reader, opens the article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleMenuTest {

    /**
     * Scans the popup's adapter for a MenuItem2 with that title and returns its index. It returns
     * -1 when no entry matches, which the first check relies on.
     */
    private static int position(ArticleMenuPopup popup, String title) {
        ListAdapter adapter = ((ListView) popup.getContentView()).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((MenuItem2) adapter.getItem(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listenIsOfferedForTextAndOpensTheArticle() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        services.servicesById.put(String.valueOf(services.generalInfo.serviceName), new Service());
        ShadowLooper.idleMainLooper();
        ArticleOpener opener = new ArticleOpener(main);
        // The proxy returns null for every call, so only listener methods that return void or an
        // object type can run without a NullPointerException from unboxing.
        opener.listener = (ArticleOpener.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ArticleOpener.Listener.class}, (proxy, method, args) -> null);
        String listen = main.getString(R.string.btn_listen);

        opener.openWithRestrictions(new Article(), 0, 0, null, false, false);
        // An Article with no summary gives a menu without Listen, so position returns -1.
        assertEquals(-1, position((ArticleMenuPopup) opener.openFlow, listen));

        Article article = new Article();
        article.summary = "A text to listen to";
        opener.openWithRestrictions(article, 0, 0, null, false, false);
        ArticleMenuPopup popup = (ArticleMenuPopup) opener.openFlow;
        int at = position(popup, listen);
        ListView list = (ListView) popup.getContentView();
        // The size before the click is also the index where the new controller will sit.
        int before = main.getDialogRouter().getBackstackSize();

        // getView builds the Listen row, and performClick runs its click listener as a tap would.
        list.getAdapter().getView(at, null, list).performClick();

        assertFalse(popup.isShowing());
        assertEquals(before + 1, main.getDialogRouter().getBackstackSize());
        assertEquals(article, opener.getNavigator().getSharedObjects().get(
                main.getDialogRouter().getBackstack().get(before).controller().getArgs().getInt("shared_object_key")));
    }
}
