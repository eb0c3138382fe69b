/*
 * Opens several screens through the Navigator on a freshly started Main, each pushed the way the
 * app pushes it, and inspects the resulting top controller. Setup makes io-scheduler work run on
 * the calling thread and registers a bare Service under the app's configured service name, so
 * screens that look up the service find one. top() idles the main looper before reading the
 * backstack, so a test should call it only after its push. Network calls have nothing to reach, so
 * each test checks the state a screen falls back to.
 */
package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;

import app.di.AppContainer;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.nav.Navigator;

/** The screens of app/controller that the navigator opens, each pushed the way the program pushes it, with nothing reachable on the server. */
@RunWith(RobolectricTestRunner.class)
public class ControllerScreensTest {

    private Main main;
    private Navigator navigator;
    private Service service;

    @Before
    public void start() {
        // Trampolining the io scheduler makes background requests run, and fail, synchronously
        // during the push. reset() undoes this after each test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        main = Robolectric.buildActivity(Main.class).setup().get();
        app.dialog.ServiceRepository services = AppContainer.getInstance().getSyncManager();
        service = new Service();
        // String.valueOf turns a missing service name into "null", and the Service is registered
        // under that same key.
        service.setName(String.valueOf(services.generalInfo.serviceName));
        services.servicesById.put(service.getName(), service);
        navigator = AppContainer.getInstance().getHostConfig();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    /**
     * Idles the main looper so pending pushes finish, then takes the last backstack entry. When
     * that entry is a DialogController, the screen it currently shows is returned instead.
     */
    private Controller top() {
        ShadowLooper.idleMainLooper();
        Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        return top instanceof DialogController ? ((DialogController) top).getCurrentController() : top;
    }

    @Test
    public void newPostOpensAnEmptyDraftWhenTheServerFails() {
        // A null argument asks for a new post rather than an existing one.
        navigator.pushArticle(main.router, null);
        CreatePostFragment post = (CreatePostFragment) top();
        assertEquals(main.getString(R.string.new_post), String.valueOf(post.toolbar.getTitle()));
        // the title field and one empty text item
        assertEquals(2, post.contentContainer.getChildCount());
    }

    @Test
    public void feedSectionOpensItsCategoryFlow() {
        HomeFeedSection section = new HomeFeedSection("sport");
        navigator.openFeedSection(main.router, section);
        // The category flow is added as the last child of the screen's webview container.
        ViewGroup flow = top().getView().findViewById(R.id.webview);
        CategoryView category = (CategoryView) flow.getChildAt(flow.getChildCount() - 1);
        assertSame(section, category.getSection());
        assertEquals("sport", category.getCategory());
    }

    @Test
    public void articleControllerShowsTheArticleDetails() {
        Article article = new Article();
        // The issue's library item is tied to the registered service by name, so the article
        // screen can resolve its service.
        article.issue = new Issue("1001202001020000000000", "Daily");
        article.issue.getLibraryItem().serviceName = service.getName();
        navigator.openArticleController(main.router, article);
        ArticleFragment fragment = (ArticleFragment) top();
        assertTrue(((ViewGroup) fragment.getView().findViewById(R.id.root_frame_view)).getChildAt(0) instanceof ArticleDetailsView);
    }

    @Test
    public void paymentOptionsWaitForProductsUnpaid() {
        Bundle args = new Bundle();
        // With empty maps and lists in the response, there are no products yet: the progress bar
        // shows and the product list stays hidden.
        args.putParcelable("get_issues_result", new GetIssuesResponse(new HashMap<>(), new ArrayList<>(), new ArrayList<>(), service, false, false, false, "l"));
        navigator.pushBundleController(main.router, args);
        PaymentOptionsFragment options = (PaymentOptionsFragment) top();
        assertEquals(main.getString(R.string.select_product), ((TextView) options.getView().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, options.progressBar.getVisibility());
        assertEquals(View.GONE, options.productsItemsView.getVisibility());
    }

    @Test
    public void paymentOptionsHideTheSignInRowOnceSignedIn() {
        HashMap<String, String> issue = new HashMap<>();
        issue.put("cid", "1001");
        issue.put("date", "20200131");
        Bundle args = new Bundle();
        // This response carries an issue map, with cid and date, unlike the unpaid case.
        args.putParcelable("get_issues_result", new GetIssuesResponse(issue, new ArrayList<>(), new ArrayList<>(), service, false, false, false, "l"));
        navigator.pushBundleController(main.router, args);
        PaymentOptionsFragment options = (PaymentOptionsFragment) top();
        // the sign-in screen's result
        options.onActivityResult(2004, Activity.RESULT_OK, new Intent());
        // Idling lets the work posted by the result run before the sign-in row is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, options.getView().findViewById(R.id.product_sign_in).getVisibility());
    }
}
