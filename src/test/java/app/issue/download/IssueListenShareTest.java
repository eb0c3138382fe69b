package app.issue.download;

import static org.junit.Assert.assertEquals;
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
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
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

import static app.issue.download.IssueContentsTest.layout;
import static app.issue.download.IssueContentsTest.tapTarget;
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

        app.main.navigationBar.getChildAt(2).findViewById(R.id.root_view).performClick();
        AppStart.idle();
        IssueDownloadJobTest.libraryIssue(app, "Diario del Sur").performClick();
        AppStart.idle();
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, shadowOf(application).getNextStartedActivity()).setup().get();
        CatalogBrowseJobTest.until(() -> reader.renderView.currentPage != null);
        reader.navigationPanel.textViewButton.performClick();
        IssueDownloadJobTest.runFade(reader);
        NativeSmartFlow flow = (NativeSmartFlow) reader.articleView;
        IssueTextView text = (IssueTextView) flow.getChildAt(flow.getChildCount() - 1);
        until(() -> { layout(text.recyclerView); return tapTarget(text, "El puerto bate su record de cruceros") != null; });

        // the article tapped in the text opens over the pages with its text
        tapTarget(text, "El puerto bate su record de cruceros").performClick();
        AppStart.idle();
        ArticlesView article = ((ArticleDetailsViewController) reader.getTopFragment()).articlesView;
        until(() -> { layout(article); return IssueDownloadJobTest.texts(article).toString().contains("El puerto recibio este ano mas de un millon de pasajeros de cruceros."); });

        // listen: the device's speech engine starts and reads each utterance to its end
        article.findViewById(R.id.tools_listen_icon).performClick();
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
        article.findViewById(R.id.tools_share_icon).performClick();
        Intent[] started = new Intent[1];
        CatalogBrowseJobTest.until(() -> (started[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.server.onlineUrl() + "articles/2001/20261214/20261214200101/200120261214000000010000", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Diario del Sur", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
