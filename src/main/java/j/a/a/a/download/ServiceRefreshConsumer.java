/*
 * On each CatalogChangedEvent, asks DownloadService to start downloading for all targets, passing
 * false as the second argument; DownloadNotificationListener posts this event type for
 * free-preview issues.
 */
package j.a.a.a.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.issue.download.MyLibraryCatalog;

public final class ServiceRefreshConsumer implements io.reactivex.functions.Consumer<MyLibraryCatalog.CatalogChangedEvent> {
    public final DownloadService service;

    public ServiceRefreshConsumer(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void accept(MyLibraryCatalog.CatalogChangedEvent event) {
        service.startDownloading(DownloadService.DownloadTarget.ofAll(), false);
    }
}
