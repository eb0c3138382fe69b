/*
 * Opens the opinion leaders list when clicked: onClick passes the view's context, the host's
 * opinion id and leaders data to host.showUserList, with the size of the JsonArray given at
 * construction as the count and the string "leaders".
 */
package app.channel.holder;

import android.view.View;

import com.google.gson.JsonArray;
import com.evsanor.elpaisandroid.R;

import app.feed.listeners.IssueListCallbacks;

public class OpinionLeadersClickListener implements View.OnClickListener {
    public final OpinionViewHolder host;
    public final IssueListCallbacks callbacks;
    public final JsonArray leaders;

    public OpinionLeadersClickListener(final OpinionViewHolder host, final IssueListCallbacks callbacks,
                                       final JsonArray value) {
        this.host = host;
        this.callbacks = callbacks;
        this.leaders = value;
    }

    @Override
    public void onClick(View v) {
        host.showUserList(v.getContext(), R.string.opinion_leaders, host.opinionData.dataItem.opinionId, callbacks, host.opinionData.leaders, leaders.size(), "leaders");
    }
}
