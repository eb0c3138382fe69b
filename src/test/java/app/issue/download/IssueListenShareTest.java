package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import androidx.media.MediaBrowserServiceCompat;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

import app.controller.ArticleDetailsViewController;
import app.di.AppContainer;
import app.dialog.SubscriptionState;
import app.radio.MediaRouting;

import static app.issue.download.IssueContentsTest.until;

import app.publications.hub.CatalogBrowseJobTest;

/**
 * From Main's start, an article opened from a downloaded issue's text shows in the reader; its
 * listen button reads it through the device's text-to-speech and its share button hands its link on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaRouting.Controller.class, MediaRouting.Controls.class})
public class IssueListenShareTest {

    @Test
    public void anArticleFromTheIssuesTextShowsIsReadAloudAndShared() {
        IssueDownloadJobTest.device();
        AppStart app = AppStart.start();
        Application application = app.main.getApplication();
        IssueDownloadJobTest.download(app, "Diario del Sur");
        // share and listen are offered to a reader with paid access (ActionsConfig): the test's
        // own call gives the account one; the data's configuration turns the listen button on
        // (article_toolbar_listen_button_enable)
        Service account = AppContainer.getInstance().getSyncManager().getDefaultService();
        account.accountType = Service.AccountType.RegisteredUser;
        account.subscription = new SubscriptionState();
        account.subscription.status = 1;
        // Android binds the radio's media browser to the service the manifest names; the device
        // has a Spanish voice
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        MediaRouting.register(radio.mediaSession);
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, RadioService.class),
                radio.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));

        NewspaperView reader = IssueContentsTest.openFromLibrary(app, "Diario del Sur").get();
        IssueTextView text = IssueContentsTest.textFlow(reader, "El puerto bate su record de cruceros");

        // the article tapped in the text opens over the pages with its text
        AppStart.tap(text, "El puerto bate su record de cruceros");
        ArticlesView article = ((ArticleDetailsViewController) reader.getTopFragment()).articlesView;
        until(() -> AppStart.shown(article, "El puerto bate su record de cruceros") != null);
        assertTrue(IssueDownloadJobTest.texts(article).toString().contains("El puerto recibio este ano mas de un millon de pasajeros de cruceros."));

        // listen: the device's speech engine starts and reads each utterance to its end
        AppStart.tap(article.findViewById(R.id.tools_listen_icon));
        CatalogBrowseJobTest.until(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppStart.idle();
        for (int utterance = 0; utterance < 10 && speech.getSpokenTextList().size() < 2; utterance++) {
            speech.getUtteranceProgressListener().onDone("done");
            AppStart.idle();
        }
        assertEquals(Arrays.asList("El puerto bate su record de cruceros", "El puerto recibio este ano mas de un millon de pasajeros de cruceros."), speech.getSpokenTextList());

        // share: the chooser carries the article's link from the online services
        AppStart.tap(article.findViewById(R.id.tools_share_icon));
        Intent[] started = new Intent[1];
        CatalogBrowseJobTest.until(() -> (started[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.server.onlineUrl() + "articles/2001/20261214/20261214200101/200120261214000000010000", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Diario del Sur", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // back closes the listening screen, then the article, then the text: the pages show;
        // back again leaves the reader
        reader.onBackPressed();
        AppStart.idle();
        assertSame(article, ((ArticleDetailsViewController) reader.getTopFragment()).articlesView);
        reader.onBackPressed();
        AppStart.idle();
        assertNull(reader.getTopFragment());
        assertTrue(text.isShown());
        reader.onBackPressed();
        IssueDownloadJobTest.runFade(reader);
        assertFalse(text.isShown());
        assertTrue(AppStart.onScreen(reader.renderView));
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }
}
