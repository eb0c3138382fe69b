/*
 * Calls DownloadService.resumeDownloads on every emitted Boolean; the value is ignored, so true
 * and false both cause a resume.
 */
package j.a.a.a.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

public final class ServiceBooleanConsumer implements io.reactivex.functions.Consumer<Boolean> {
    public final DownloadService service;

    public ServiceBooleanConsumer(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void accept(Boolean it) {
        this.service.resumeDownloads();
    }
}
