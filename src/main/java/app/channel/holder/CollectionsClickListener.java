/*
 * Shows a channel's collections. On tablets, it directly selects the captured collection when the
 * channel has at least one. On phones, it opens an AlertDialog whose body is a vertical
 * RecyclerView backed by a CollectionListAdapter, with an OK button.
 */
package app.channel.holder;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.feed.listeners.IssueListCallbacks;
import app.view.util.AppUtils;

public final class CollectionsClickListener implements View.OnClickListener {
    public final ChannelViewHolder holder;
    public final IssueListCallbacks callbacks;
    public final Collection collection;

    public CollectionsClickListener(ChannelViewHolder holder, IssueListCallbacks callbacks, Collection collection) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.collection = collection;
    }

    @Override
    public final void onClick(View v) {
        ChannelViewHolder holder = this.holder;
        IssueListCallbacks callbacks = this.callbacks;
        Collection currentCollection = this.collection;

        // The context is taken from seeAllView.
        final Context context = holder.seeAllView.getContext();
        if (AppUtils.isTablet()) {
            // A null or empty collections list leaves the tablet click with no effect.
            boolean enabled = holder.channelModel.info.collections != null && holder.channelModel.info.collections.size() > 0;
            if (enabled) {
                holder.onCollectionSelected(callbacks, currentCollection);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,
                    R.style.Theme_Pressreader_Info_Dialog_Alert);
            // dialog title
            builder.setTitle(context.getString(R.string.collections));
            RecyclerView recyclerView = new RecyclerView(context);
            // A vertical list that is not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new CollectionListAdapter(holder));
            // With a null listener, OK only closes the dialog, as AlertDialog does for its
            // buttons.
            builder.setPositiveButton(R.string.btn_ok, null);
            // the list is the dialog's custom content view
            // The custom view is set with no layout resource, so the RecyclerView is used as the
            // dialog body.
            builder.setView(recyclerView);
            builder.show();
        }
    }
}
