/*
 * Logs a Throwable from a reactive stream under the "DownloadService" tag through LogRouter's
 * broadcast logger; the shared INSTANCE holds no state and can serve as an error callback.
 */
package j.a.a.a.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.logging.LogRouter;

public final class DownloadErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final DownloadErrorConsumer INSTANCE = new DownloadErrorConsumer();

    public DownloadErrorConsumer() {
    }

    @Override
    public final void accept(Throwable e) {
        int flags = DownloadService.DEFAULT_FLAGS;
        LogRouter.broadcast.errorThrowable("DownloadService", e);
    }
}
