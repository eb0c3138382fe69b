/*
 * Drives the document path from the launcher: builds Main and a DownloadService, registers that
 * service's binder for binding, opens a document through CatalogHelpers, then checks the started
 * intent and the My Library entry. It then builds the reader from that same intent and checks
 * that, with no pages downloaded, it closes with an error result and toast. The binding is
 * registered before the document is opened, so any bind made while opening reaches this service
 * instance.
 */
package com.evsanor.pressreader.android.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.article.share.CatalogHelpers;
import app.di.AppContainer;
import app.document.item.PressDocument;

/** Opening a document adds it to My Library and starts the document reader on it; with no pages downloaded it closes with an error. */
@RunWith(RobolectricTestRunner.class)
public class DocumentReaderActivityTest {

    @Test
    public void aDocumentOpensInTheDocumentReader() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Without this, Robolectric has no binder to hand a bindService call for DownloadService;
        // this maps the component to the service's own binder.
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main.getApplication(), DownloadService.class), service.onBind(new Intent()));
        // The document's number 77 becomes the issue id "doc_id_77" checked below.
        CatalogHelpers.openDocument(main, new Document(77, "Annual report", "en", null, null, null, null));
        // Runs the main thread's posted work so the activity start is recorded before it is read.
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("doc_id_77", intent.getStringExtra("issue_id"));
        assertTrue(AppContainer.getInstance().getPressMediator().findByIssueId("doc_id_77") instanceof PressDocument);

        // Built from the very intent Main started, so the reader sees the same "issue_id" extra.
        DocumentReaderActivity reader = Robolectric.buildActivity(DocumentReaderActivity.class, intent).setup().get();
        assertEquals("Annual report", reader.getTitle().toString());
        assertTrue(reader.currentItem.isOpened());
        // Nothing was downloaded here: the document has no pages, so the reader closes with its error.
        ShadowLooper.idleMainLooper();
        // The close is posted, which is why the looper is idled before this check.
        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(reader).getResultCode());
        assertEquals(reader.getString(R.string.error_missing_or_corrupted_files), ShadowToast.getTextOfLatestToast());
    }
}
