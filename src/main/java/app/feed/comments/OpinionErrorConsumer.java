/*
 * Error handler for opinion requests. It prints the stack trace, then sends message 200005 to the
 * opinion view's handler, the same message OpinionPostedConsumer sends first on success.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

import io.reactivex.functions.Consumer;

public final class OpinionErrorConsumer implements Consumer<Throwable> {
    public final AddOpinionView view;

    public OpinionErrorConsumer(AddOpinionView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
        view.handler.sendEmptyMessage(200005);
    }
}
