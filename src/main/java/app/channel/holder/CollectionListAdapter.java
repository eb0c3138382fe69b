/*
 * Lists the names of the collections held by a channel view holder's model, one simple_user_layout
 * row per collection. The list is read from holder.channelModel.info on every call rather than
 * copied, so the adapter shows changes once it is notified of them.
 */
package app.channel.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections.dialog.UserViewHolder;
import app.ui.misc.RecyclingAdapter;

public class CollectionListAdapter extends RecyclingAdapter {

    public final ChannelViewHolder holder;

    public CollectionListAdapter(ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.simple_user_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;

        // Assumes position lies within the size that getItemCount reported for this same list.
        Collection collection = this.holder.channelModel.info.collections.get(position);

        userHolder.username.setText(collection.name);
    }

    @Override
    public int getItemCount() {
        // A null collection list counts as empty, so no rows are created and onBindViewHolder is
        // never reached.
        return holder.channelModel.info.collections == null ? 0 : holder.channelModel.info.collections.size();
    }

}
