/*
 * Row holder for the collections list; it looks up the title TextView once, when the row view is
 * created, so each bind can reuse it.
 */
package app.collections.popup;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

public final class CollectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public CollectionViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.title);
    }
}
