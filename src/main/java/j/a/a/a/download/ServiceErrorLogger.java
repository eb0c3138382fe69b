/*
 * Logs a Throwable from a reactive stream under the "DownloadService" tag through LogRouter's
 * broadcast logger, just as DownloadErrorConsumer does; the shared INSTANCE holds no state.
 */
package j.a.a.a.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.logging.LogRouter;

public final class ServiceErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public static final ServiceErrorLogger INSTANCE = new ServiceErrorLogger();

    public ServiceErrorLogger() {
    }

    @Override
    public final void accept(Throwable e) {
        int flags = DownloadService.DEFAULT_FLAGS;
        LogRouter.broadcast.errorThrowable("DownloadService", e);
    }
}
