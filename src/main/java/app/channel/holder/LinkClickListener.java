/*
 * When clicked, reads the stored json element as a string and hands it to callback.openUrl. The
 * conversion happens on each click, not at construction.
 */
package app.channel.holder;

import android.view.View;

import com.google.gson.JsonElement;

import app.feed.listeners.IssueListCallbacks;

public class LinkClickListener implements View.OnClickListener {
    public final JsonElement urlElement;
    public final IssueListCallbacks callback;

    public LinkClickListener(OpinionViewHolder holder, IssueListCallbacks callback, JsonElement urlElement) {
        this.callback = callback;
        this.urlElement = urlElement;
    }

    @Override
    public void onClick(View v) {
        callback.openUrl(this.urlElement.getAsString());
    }
}
