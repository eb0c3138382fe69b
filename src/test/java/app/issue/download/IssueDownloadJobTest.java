package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import java.io.File;

import app.di.AppContainer;
import app.dialog.TaskExecutor;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * From Main's start against the server replacement: issues of two publications are downloaded
 * from the catalog (their progress shows), list in My Library with title and date, one opens in
 * the reader on its first page and is read page by page and as text, and one is deleted with its
 * files from My Library's edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadJobTest {

    /** The device is on wifi, and Android binds the app's download service as its manifest names it. */
    public static void device() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                service.onBind(new Intent(application, DownloadService.class)));
    }

    /**
     * The latest issue of a publication in the catalog: the Catalog tab tapped, as a user does (the
     * home tab shows the feed that the service's configuration turns on), then its item in the list.
     */
    static View thumbnail(AppStart app, String title) {
        AppStart.tap(app.main.navigationBar.getChildAt(0).findViewById(R.id.root_view));
        for (DownloadProgressView button : views(app.main.findViewById(R.id.viewcontroller_container), DownloadProgressView.class, new ArrayList<>())) {
            View item = (View) button.getParent();
            TextView name = item.findViewById(R.id.title);
            if (title.contentEquals(name.getText()) && AppStart.onScreen(name)) return item;
        }
        return null;
    }

    /** Views under root of that class whose text view of that id reads text. */
    static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views(root, TextView.class, new ArrayList<>())) texts.add(view.getText().toString());
        return texts;
    }

    /** Taps the download button of a publication's latest issue; returns the progress the button showed. */
    public static List<Integer> download(AppStart app, String title) {
        DownloadProgressView button = thumbnail(app, title).findViewById(R.id.download_progress);
        List<Integer> progress = new ArrayList<>();
        button.getModel().stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(state -> {
            if (button.progressBar.getVisibility() == View.VISIBLE) progress.add(button.progressBar.getProgress());
        });
        AppStart.tap(button.stateIcon);
        // the download writes its files on its own executor, which idle() does not count: the
        // issue is read once it has its pages and its layout
        IssueContentsTest.until(() -> {
            LibraryItem item = button.getModel().getCurrentState().item;
            return item != null && item.isDownloaded() && item.hasLayout();
        });
        return progress;
    }

    /** The issue of that title in My Library's downloaded list. */
    static MyLibraryThumbnailView libraryIssue(AppStart app, String title) {
        for (MyLibraryThumbnailView view : views(app.main.findViewById(R.id.viewcontroller_container), MyLibraryThumbnailView.class, new ArrayList<>())) {
            if (title.contentEquals(((TextView) view.findViewById(R.id.title)).getText()) && AppStart.onScreen(view)) return view;
        }
        return null;
    }

    /** The page of that number in the reader's page slider, as it shows. */
    static View sliderPage(NewspaperView reader, int number) {
        for (com.evsanor.pressreader.android.pageslider.PageSliderPageView page : views(reader.compactPageSlider,
                com.evsanor.pressreader.android.pageslider.PageSliderPageView.class, new ArrayList<>())) {
            if (page.page != null && page.page.pageNumber == number) return page;
        }
        return null;
    }

    /** View fades run as their view is drawn: draw at the start and again once the fade's time is up. */
    static void runFade(NewspaperView reader) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper();
        reader.contentContainer.draw(canvas);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        reader.contentContainer.draw(canvas);
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's work finish until the executor has no task running or queued. */
    public static void untilDone(TaskExecutor executor) {
        do {
            AppStart.idle();
            Thread.yield();
        } while (executor.executor.getActiveCount() > 0 || !executor.executor.getQueue().isEmpty());
    }

    @Test
    public void issuesDownloadListInMyLibraryOpenAndAreReadByPageAndAsText() {
        device();
        AppStart app = AppStart.start();

        List<Integer> progress = download(app, "Diario del Sur");
        assertFalse("no progress shown", progress.isEmpty());
        download(app, "Le Quotidien du Port");

        // My Library lists both issues, with title and date
        AppStart.tap(app.main.navigationBar.getChildAt(2).findViewById(R.id.root_view));
        List<String> library = texts(app.main.findViewById(R.id.viewcontroller_container));
        assertTrue(library.toString(), library.contains("Diario del Sur"));
        assertTrue(library.toString(), library.contains("Le Quotidien du Port"));
        // under the heading of the downloaded list
        assertTrue(library.toString(), library.contains(app.main.getString(R.string.my_downloads)));

        // the first opens in the reader on its first page
        AppStart.tap(libraryIssue(app, "Diario del Sur"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewspaperView reader = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();
        AppStart.idle();
        assertEquals(1, reader.renderView.currentPage.pageNumber);
        // the slider shows the issue's pages on this first open; page 3 tapped there opens, and
        // the page toolbar's position line follows
        IssueContentsTest.until(() -> sliderPage(reader, 3) != null);
        AppStart.tap(sliderPage(reader, 3));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppStart.idle();
        assertEquals(3, reader.renderView.currentPage.pageNumber);
        assertEquals("Local", reader.renderView.currentPage.sectionName);
        String position = ((TextView) reader.pageViewToolbar.findViewById(R.id.title_current_position)).getText().toString();
        String date = reader.issue.formatDate(reader.getString(R.string.date_format_1), java.util.Locale.getDefault());
        assertTrue(position, position.startsWith(date) && position.contains("3") && !position.contains("null"));

        // the text button shows the issue's text from its layout
        reader.navigationPanel.textViewButton.performClick();
        runFade(reader);
        AppStart.idle();
        NativeSmartFlow flow = (NativeSmartFlow) reader.articleView;
        IssueTextView text = (IssueTextView) flow.getChildAt(flow.getChildCount() - 1);
        // the text's items come in on the next frames: wait for what the reader shows
        IssueContentsTest.until(() -> {
            text.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            text.recyclerView.layout(0, 0, 1080, 5000);
            return texts(text).contains("El puerto bate su record de cruceros");
        });
        // its position line tells the issue's date and the page
        String flowPosition = text.positionText.getText().toString();
        assertTrue(flowPosition, text.positionText.isShown() && flowPosition.startsWith(date) && !flowPosition.contains("null"));
        List<String> flowTexts = texts(text);
        assertTrue(flowTexts.toString(), flowTexts.contains("El puerto bate su record de cruceros"));
        assertTrue(flowTexts.toString(), flowTexts.toString().contains("El puerto recibio este ano mas de un millon de pasajeros de cruceros."));
        reader.finish();
        AppStart.idle();

        // the other issue is deleted from My Library: selected with a long press, then the edit
        // actions' delete (on, the issue isn't locked); "No" keeps it, "Yes" deletes it with its
        // files, and it leaves the list
        LibraryItem other = AppContainer.getInstance().getPressMediator().findByPrefix("300120261214");
        File files = other.getBaseDir(false);
        assertTrue(AppStart.onScreen(libraryIssue(app, "Le Quotidien du Port")));
        libraryIssue(app, "Le Quotidien du Port").performLongClick();
        AppStart.idle();
        View delete = app.main.findViewById(R.id.toolbar_actions).findViewById(R.id.delete);
        assertTrue("delete not shown", delete.isShown() && ((android.widget.ImageView) delete).getDrawable() != null);
        AppStart.tap(delete);
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(other.removed);
        AppStart.tap(delete);
        AppStart.tap(((AlertDialog) AppStart.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        untilDone(TaskExecutor.DEFAULT);
        assertTrue(other.removed);
        assertFalse("edit actions still shown", delete.isShown());
        assertFalse(files.exists());
        assertNull(libraryIssue(app, "Le Quotidien du Port"));
        assertNotNull(libraryIssue(app, "Diario del Sur"));
    }

    /** A downloaded issue moves to the storage picked, which has room, however full the storage it leaves. */
    @Test
    public void anIssueMovesToTheStoragePicked() {
        device();
        AppStart app = AppStart.start();
        download(app, "The Morning Ledger");
        LibraryItem item = AppContainer.getInstance().getPressMediator().copyItems().get(0);
        File from = item.getBaseDir(false);
        File card = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "card");
        card.mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(card, 100000, 100000, 100000);
        AppContainer.getInstance().getSettings().setSelectedDir(card);
        io.reactivex.Observable.fromIterable(AppContainer.getInstance().getPressMediator().copyItems())
                .flatMapCompletable(new app.article.share.IssueFileMapper(card)).blockingAwait();
        assertTrue(item.getBaseDir(false).getPath(), item.getBaseDir(false).getPath().startsWith(card.getPath()));
        assertFalse(from.exists());
    }
}
