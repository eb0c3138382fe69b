/*
 * Shows loaded suggested opinions. It hides the progress view, then either builds the adapter on
 * the first load or refills the existing one.
 */
package app.feed.comments;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

import app.bookmarks.collections.SuggestedOpinionsAdapter;
import app.comments.Opinions;

import io.reactivex.functions.Consumer;

public final class OpinionsLoadedConsumer implements Consumer<Opinions> {
    public final AddOpinionView view;

    public OpinionsLoadedConsumer(AddOpinionView view) {
        this.view = view;
    }

    @Override
    public final void accept(Opinions _opinions) {
        view.progressView.setVisibility(View.GONE);
        SuggestedOpinionsAdapter adapter = view.adapter;
        // On the first result, the adapter is created with the view's handler, stored on the view
        // and attached, and the list is made visible. Later results reuse that adapter and refresh
        // the whole list with notifyDataSetChanged.
        if (adapter == null) {
            SuggestedOpinionsAdapter newAdapter = view.adapter = new SuggestedOpinionsAdapter(_opinions, view.handler);
            view.relatedOpinions.setAdapter(newAdapter);
            view.relatedOpinions.setVisibility(View.VISIBLE);
        } else {
            adapter.setOpinions(_opinions);
            view.adapter.notifyDataSetChanged();
        }
    }
}
