/*
 * Forwards a posted opinion to the opinion view's handler as two messages. Message 200005 goes
 * first, the same one sent on error, and then message 100006 carries the Opinion as its obj.
 */
package app.feed.comments;

import android.os.Handler;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

import app.opinion.ui.Opinion;

public final class OpinionPostedConsumer implements io.reactivex.functions.Consumer<Opinion> {
    public final AddOpinionView view;

    public OpinionPostedConsumer(AddOpinionView view) {
        this.view = view;
    }

    @Override
    public final void accept(Opinion _opinion) {
        view.handler.sendEmptyMessage(200005);
        Handler handler = view.handler;
        handler.sendMessage(handler.obtainMessage(100006, _opinion));
    }
}
