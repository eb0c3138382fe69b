package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.media.MediaBrowserServiceCompat;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;


import java.util.Locale;

import app.di.AppContainer;
import app.dialog.SubscriptionState;
import app.issue.download.IssueContentsTest;
import app.issue.download.IssueDownloadJobTest;
import app.radio.player.listeners.RadioListenFragment;

/**
 * From Main's start, a downloaded issue's text flow: its listen button, on for a reader with paid
 * access (LibraryItem.isRadioSupported), opens the issue's radio over the pages with the sections
 * of its layout, and the device's speech reads the first article;
 * pause, then next twice: the screen shows the third article, which is read; read to the issue's
 * end, the radio stops, and play reads the last article again. Back closes the radio, which stops,
 * and a second radio of the run reads too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaRouting.Controller.class, MediaRouting.Controls.class, MediaRouting.Session.class, AndroidViewAnimator.class})
public class IssueRadioTest {

    @Test
    public void theTextFlowsListenReadsTheIssue() {
        IssueDownloadJobTest.device();
        AppStart start = AppStart.start();
        IssueDownloadJobTest.download(start, "The Morning Ledger");
        IssueDownloadJobTest.download(start, "Diario del Sur");
        // the device has English and Spanish voices
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        RadioService service = bindRadio();
        // the issue's radio is offered to a reader with paid access: the test's own call gives the account one
        Service account = AppContainer.getInstance().getSyncManager().getDefaultService();
        account.accountType = Service.AccountType.RegisteredUser;
        account.subscription = new SubscriptionState();
        account.subscription.status = 1;

        ActivityController<NewspaperView> opened = IssueContentsTest.openFromLibrary(start, "The Morning Ledger");
        NewspaperView reader = opened.get();
        IssueTextView text = IssueContentsTest.textFlow(reader, "Harbour bridge reopens after winter repairs");
        RadioListenFragment radio = listen(reader, text, "Front 2, World 2", "Harbour bridge reopens after winter repairs");
        View view = radio.getView();
        AppStart.tap(view.findViewById(R.id.playback_control_play));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.mediaSession.getController().getPlaybackState().getState());
        AppStart.tap(view.findViewById(R.id.playback_control_next));
        assertNotNull(AppStart.shown(view, "City council votes on new cycle lanes"));
        AppStart.tap(view.findViewById(R.id.playback_control_next));
        assertNotNull(AppStart.shown(view, "Glacier survey finds faster melting"));
        AppStart.tap(view.findViewById(R.id.playback_control_play));
        reads("Glacier survey finds faster melting");
        // the issue's last article read to its end: the radio stops there, and play reads it again
        AppStart.tap(view.findViewById(R.id.playback_control_next));
        reads("Trade talks resume in Geneva");
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        for (int utterance = 0; utterance < 20 && service.mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING; utterance++) {
            speech.getUtteranceProgressListener().onDone("done");
            AppStart.idle();
        }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.mediaSession.getController().getPlaybackState().getState());
        assertNotNull(AppStart.shown(view, "Trade talks resume in Geneva"));
        AppStart.tap(view.findViewById(R.id.playback_control_play));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSession.getController().getPlaybackState().getState());
        reads("Trade talks resume in Geneva");

        // back closes the radio, whose service stops; back to the text flow over the pages
        reader.onBackPressed();
        AppStart.idle();
        assertNull(reader.getTopFragment());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(text.isShown());
        IssueContentsTest.leave(opened);

        // the other issue's radio, on the service Android starts again for it, reads that issue
        bindRadio();
        NewspaperView other = IssueContentsTest.openFromLibrary(start, "Diario del Sur").get();
        listen(other, IssueContentsTest.textFlow(other, "El puerto bate su record de cruceros"), "Portada 1, Local 1", "El puerto bate su record de cruceros");
    }

    /** Android binds the radio's media browser to the service the manifest names, started anew after it stopped. */
    private static RadioService bindRadio() {
        Application app = RuntimeEnvironment.getApplication();
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        MediaRouting.register(service.mediaSession);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** The text flow's listen button: the radio opens with the issue's sections and reads its first article. */
    private static RadioListenFragment listen(NewspaperView reader, IssueTextView text, String sections, String first) {
        AppStart.tap(text.findViewById(R.id.tools_listen));
        RadioListenFragment radio = (RadioListenFragment) reader.getTopFragment();
        StringBuilder toc = new StringBuilder();
        radio.getViewModel().items.getValue().forEach(s -> toc.append(toc.length() > 0 ? ", " : "").append(s.title)
                .append(' ').append(radio.getViewModel().presenter.getSectionArticles(radio.getViewModel().items.getValue().indexOf(s)).size()));
        assertEquals(sections, toc.toString());
        assertNotNull(AppStart.shown(radio.getView(), first));
        reads(first);
        return radio;
    }

    private static final java.util.Set<TextToSpeech> started = new java.util.HashSet<>();

    /** The device's speech engine, started, goes through its utterances (a pause first) until it reads that text. */
    private static void reads(String text) {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech speech = shadowOf(engine);
        if (started.add(engine)) {
            speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            AppStart.idle();
        }
        for (int utterance = 0; utterance < 5 && !text.equals(speech.getLastSpokenText()); utterance++) {
            speech.getUtteranceProgressListener().onDone("done");
            AppStart.idle();
        }
        assertEquals(text, speech.getLastSpokenText());
    }

    /** An issue's place in its radio is kept as the listener leaves it and read back when it loads again. */
    @Test
    public void theRadiosPlaceIsKept() throws Exception {
        AppStart.start();
        app.radio.repository.RadioRepository repository = ((app.radio.di.RadioComponent) app.radio.di.ComponentFactory.FactoryHolder.current).radioRepositoryProvider.get();
        com.evsanor.pressreader.android.core.Service service = AppContainer.getInstance().getSyncManager().getServiceOrDefault(null);
        java.util.Date date = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse("20261214");
        app.flow.article.RadioIssuePresenter left = new app.flow.article.RadioIssuePresenter(null, service, repository, "1001", date, null);
        AppStart.idle();
        left.nextArticle();
        left.saveState();
        app.flow.article.RadioIssuePresenter again = new app.flow.article.RadioIssuePresenter(null, service, repository, "1001", date, null);
        AppStart.idle();
        assertEquals(1, again.getArticleIndex());
    }
}
