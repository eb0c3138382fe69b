/*
 * Ignores the received string and only asks the opinion view to reload its suggested opinions, so
 * any string result triggers a refresh.
 */
package app.feed.comments;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

import io.reactivex.functions.Consumer;

public final class StringResultConsumer implements Consumer<String> {
    public final AddOpinionView view;

    public StringResultConsumer(AddOpinionView view) {
        this.view = view;
    }

    @Override
    public final void accept(String _text) {
        view.loadSuggested();
    }
}
