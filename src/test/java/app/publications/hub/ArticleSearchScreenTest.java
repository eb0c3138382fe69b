package app.publications.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.catalog.SearchRepository;
import app.catalog.search.SearchViewModel;
import app.dialog.Resource;
import app.dialog.ServiceRepository;
import app.di.AppContainer;

/**
 * The search screen as the library's downloaded section opens it: typed text waits, is sent as the
 * article search when more results are asked for, and a server that gives no access ends it in a
 * retryable error.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchScreenTest {

    @Test
    public void typedTextIsSentAsTheArticleSearchAndAFailedSearchIsReported() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        // Not laid out: a shown list binds thumbnails, whose size table (ThumbnailSizes) is empty.
        main.findViewById(android.R.id.content).setVisibility(android.view.View.GONE);
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        Service service = new Service();
        service.setName(String.valueOf(services.generalInfo.serviceName));
        services.servicesById.put(service.getName(), service);

        SearchController search = (SearchController) main.navigationController.viewControllerFactory.createDownloadsFragment(true);
        main.navigationController.push(main.router, search);
        ShadowLooper.idleMainLooper();
        search.searchView.setText("alp");
        SearchRepository repository = ((SearchViewModel) search.viewModel).getRepository();
        assertEquals("", repository.searchArticleParams.params.getQuery());

        search.viewModel.onStop(); // what the "more results" click does
        assertEquals("alp", repository.searchArticleParams.params.getQuery());
        AppStart.idle();
        Resource<?> state = repository.articlesSearchLiveData.getValue();
        assertTrue(String.valueOf(state), state instanceof Resource.Failure);
        assertEquals(main.getString(R.string.error_contacting_server), ((Resource.Failure<?>) state).getMessage());
        assertTrue(((Resource.Failure<?>) state).getRetryable());
    }
}
