/*
 * Handles a tap on a newspaper thumbnail in a list. It looks up the issue at the holder's current
 * adapter position and copies its title and issue date into a fresh NewspaperInfo. It then hands
 * that to the list view's controller callbacks with the flag set to true.
 */
package app.feed.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.listeners.IssueListCallbacks;
import app.catalog2.Issue;
import app.library.thumbnail.NewspaperThumbnailHolder;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;

public final class NewspaperOpenClickListener implements View.OnClickListener {
    public final NewspaperListView.NewspaperListAdapter adapter;
    public final NewspaperThumbnailHolder holder;

    @Override
    public final void onClick(View view) {
        NewspaperListView.NewspaperListAdapter adapter = this.adapter;
        RecyclerView.ViewHolder itemHolder = this.holder;
        NewspaperInfo issueObj = new NewspaperInfo();
        // The position is read at click time rather than at bind time, so it follows items that
        // have moved; NO_POSITION means the holder is no longer bound and the click is dropped.
        int position = itemHolder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Issue item = adapter.items.get(position);
        issueObj.title = item.title;
        issueObj.date = item.issueDate;
        // With no controller attached, the click has no effect.
        IssueListCallbacks callbacks = adapter.listView.controller;
        if (callbacks != null) {
            callbacks.updateNewspaper(issueObj, true);
        }
    }

    public NewspaperOpenClickListener(NewspaperListView.NewspaperListAdapter adapter, NewspaperThumbnailHolder newspaperThumbnailHolder) {
        this.adapter = adapter;
        this.holder = newspaperThumbnailHolder;
    }
}
