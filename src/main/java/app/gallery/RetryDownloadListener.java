/*
 * Cancel-button listener for the large-download dialog. It stops the item's download only when the
 * item is not already stopped, the device is on a mobile network and the item is still
 * downloading; otherwise the click does nothing.
 */
package app.gallery;

import android.content.DialogInterface;

import app.issue.download.LibraryItem;
import app.view.util.AppUtils;

public final class RetryDownloadListener implements DialogInterface.OnClickListener {
    public final LibraryItem pageView;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LibraryItem libraryItem = this.pageView;
        Class cls = BaseReaderActivity.activityClass;
        if (libraryItem.stopped || !AppUtils.isMobileNetwork() || !libraryItem.isDownloading()) {
            return;
        }
        libraryItem.stopDownload();
    }

    public RetryDownloadListener(LibraryItem pageView) {
        this.pageView = pageView;
    }
}
