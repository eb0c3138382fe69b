/*
 * Forwards opinion list events. A change in support rebinds the stored opinion view holder with
 * the stored opinion, and selecting an opinion shows its notice through the callback.
 */
package app.channel.holder;

import app.feed.listeners.IssueListCallbacks;
import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionBinder;
import app.opinion.ui.OpinionBinder.OpinionListener;

public class SelectionListener implements OpinionListener {
    public final Opinion item;
    public final app.opinion.ui.OpinionViewHolder listener;
    public final IssueListCallbacks callback;

    public SelectionListener(OpinionViewHolder holder, IssueListCallbacks callback, app.opinion.ui.OpinionViewHolder listener, Opinion item) {
        this.callback = callback;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onSupportChanged() {
        // The opinion stored at construction is bound again, not one passed with the event.
        this.listener.bind(this.item);
    }

    @Override
    public void onOpinionSelected(Opinion opinion) {
        this.callback.showNotice(opinion);
    }
}
