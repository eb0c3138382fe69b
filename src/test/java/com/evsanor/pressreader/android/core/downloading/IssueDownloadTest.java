package com.evsanor.pressreader.android.core.downloading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;
import app.dialog.TaskExecutor;
import app.issue.download.IssueDownloadJobTest;
import app.issue.download.LibraryItem;
import app.mylibrary.db.MyLibraryItemDbAdapter;

/**
 * An issue download through the download service against the server replacement, whose licence
 * the server refuses: the activation answers ActivationFailed for an issue this device never
 * ordered (a paid one), so the download stops and no file of the issue is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadTest {

    @Test
    public void aRefusedActivationStopsTheDownloadBeforeAnyFile() {
        IssueDownloadJobTest.device();
        AppStart app = AppStart.start();

        LibraryItem item = new LibraryItem();
        item.issueId = "100220261214000000010000";
        item.enableSmart = true;
        item.licenseUrls.add(app.server.filesUrl() + "activation?issue=" + item.issueId + "&client="
                + AppContainer.getInstance().deviceSettings.idHashCode() + "#");
        item.issueKey = MyLibraryItemDbAdapter.insertItem(item);
        AppContainer.getInstance().getPressMediator().getItems().add(item);
        item.requestDownload(true);
        // the service starts the download on the app's task executor, then the activation runs
        while (item.isDownloading() && !app.server.log.contains("GET /files/activation")) {
            IssueDownloadJobTest.untilDone(TaskExecutor.DEFAULT);
        }
        IssueDownloadJobTest.untilDone(TaskExecutor.DEFAULT);
        AppStart.idle();

        assertTrue(app.server.log.toString(), app.server.log.contains("GET /files/activation"));
        assertFalse(item.isDownloading());
        assertFalse(app.server.log.toString(), app.server.log.toString().contains("/files/issues/"));
        assertFalse(item.pagesDir().exists());
    }
}
