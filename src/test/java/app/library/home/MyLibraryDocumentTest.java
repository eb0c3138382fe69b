/*
 * Opens a Document through CatalogHelpers while a DownloadService is bound. It checks that the
 * library catalog holds the document under issue id doc_id_77. A reload from the database must
 * rebuild it as a PressDocument with its title. Delete must remove it both from memory and from
 * the stored rows.
 */
package app.library.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.publications.model.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.article.share.CatalogHelpers;
import app.di.AppContainer;
import app.document.item.PressDocument;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import io.reactivex.disposables.CompositeDisposable;

/** A document once opened is read back from the database as a document (as on the next start), keeps its title and id in the library list, and is deleted from it. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryDocumentTest {

    @Test
    public void anOpenedDocumentIsReloadedListedAndDeleted() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Robolectric does not bind services by itself; registering this binder lets the app's
        // bindService calls reach this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main.getApplication(), DownloadService.class), service.onBind(new Intent()));
        // Document id 77 becomes issue id doc_id_77 in the catalog, as the lookups below show.
        CatalogHelpers.openDocument(main, new Document(77, "Annual report", "en", null, 7,
                new Document.Thumbnail(300, 400, "img77"), null));
        ShadowLooper.idleMainLooper();

        MyLibraryCatalog catalog = AppContainer.getInstance().getPressMediator();
        // The library carousel's stable id is the item's issue id.
        DownloadedView.PublicationsAdapter covers = new DownloadedView.PublicationsAdapter(null, new CompositeDisposable());
        // Built with a null first argument; only setItems and getItemId are used.
        covers.setItems(Collections.singletonList(catalog.findByIssueId("doc_id_77")));
        // The item id is doc_id_77's hashCode, so it stays the same each time the same document is
        // loaded.
        assertEquals("doc_id_77".hashCode(), covers.getItemId(0));

        catalog.loadFromDatabase();
        LibraryItem document = catalog.findByIssueId("doc_id_77");
        assertTrue(document instanceof PressDocument);
        assertEquals("Annual report", document.getTitle());

        document.delete();
        assertNull(catalog.findByIssueId("doc_id_77"));
        // A second reload shows the delete reached the database, not just the in-memory list.
        catalog.loadFromDatabase();
        assertNull(catalog.findByIssueId("doc_id_77"));
    }
}
