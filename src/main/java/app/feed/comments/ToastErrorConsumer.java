/*
 * Shows an error's localized message in a long toast, using the opinion view's context. Unlike
 * OpinionErrorConsumer, it sends no handler message and prints no stack trace.
 */
package app.feed.comments;

import android.widget.Toast;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

import io.reactivex.functions.Consumer;

public final class ToastErrorConsumer implements Consumer<Throwable> {
    public final AddOpinionView view;

    public ToastErrorConsumer(AddOpinionView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Toast.makeText(view.getContext(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
