/*
 * Error consumer that sends each throwable to the log router's broadcast target as an error,
 * tagged with the newspaper view's tag.
 */
package app.gallery;

import app.logging.LogRouter;

import com.evsanor.pressreader.android.NewspaperView;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer {
    public final NewspaperView view;

    @Override
    public final void accept(Object obj) {
        NewspaperView newspaperView = this.view;
        // The cast is unchecked, so this consumer must only receive Throwable values.
        Throwable throwable = (Throwable) obj;
        String tag = newspaperView.tag;
        LogRouter.broadcast.errorThrowable(tag, throwable);
    }

    public ErrorLogger(NewspaperView newspaperView) {
        this.view = newspaperView;
    }
}
