/*
 * RxJava error consumer that casts each received object to Throwable and logs it through
 * LogRouter, tagged with the URL given at construction.
 */
package app.article.share;

import app.logging.LogRouter;

import io.reactivex.functions.Consumer;

public final class ShareErrorHandler implements Consumer {
    public final String url;

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        String str = this.url;
        LogRouter.broadcast.errorThrowable(str, th);
    }

    public ShareErrorHandler(String str) {
        this.url = str;
    }
}
