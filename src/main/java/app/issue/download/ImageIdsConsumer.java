/*
 * Given white and color image ids, builds a 24dp image URL for each and starts two downloads: the
 * white one into the item's masthead directory, the color one to its masthead file. Each download
 * sits in its own slot on the downloader and is only queued when that slot was empty, so a pending
 * one is not started twice. The white download's callback clears or retries its slot when it
 * finishes.
 */
package app.issue.download;

import j.a.a.a.download.Download;
import app.catalog2.ImageIds;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImageIdsConsumer implements io.reactivex.functions.Consumer {
    public final LibraryItemDownloader owner;

    public ImageIdsConsumer(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        LibraryItemDownloader libraryItemDownloader = owner;
        ImageIds imageIds = (ImageIds) obj;
        List<String> stringArrayList = new ArrayList<>();
        // blockingGet waits for the built URL on the calling thread.
        stringArrayList.add((String) AppUtils.buildImageUrl(imageIds.whiteImageId, AppUtils.dpToPx(24)).blockingGet());
        Download whiteDownload = new Download(10, stringArrayList, libraryItemDownloader.item.mastheadDir(), libraryItemDownloader.item);
        Download.DownloadCallback whiteCallback = new DownloadCompleteListener(libraryItemDownloader);
        whiteDownload.callback.set(whiteCallback);
        // If a white download is already pending, this new one is dropped without running.
        if (libraryItemDownloader.pendingMetadata.compareAndSet(null, whiteDownload)) {
            libraryItemDownloader.taskQueue.execute(whiteDownload);
        }
        List<String> stringArrayList2 = new ArrayList<>();
        stringArrayList2.add((String) AppUtils.buildImageUrl(imageIds.colorImageId, AppUtils.dpToPx(24)).blockingGet());
        Download colorDownload = new Download(10, stringArrayList2, libraryItemDownloader.item.mastheadFile(), libraryItemDownloader.item);
        Download.DownloadCallback colorCallback = new DownloadResultCallback(libraryItemDownloader);
        colorDownload.callback.set(colorCallback);
        // The color download is guarded the same way through pendingFileTask, independently of the
        // white one.
        if (libraryItemDownloader.pendingFileTask.compareAndSet(null, colorDownload)) {
            libraryItemDownloader.taskQueue.execute(colorDownload);
        }
    }
}
