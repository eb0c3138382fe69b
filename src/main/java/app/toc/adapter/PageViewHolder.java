/*
 * Holds the title and page-range text views of one inflated table-of-contents row, so TocAdapter
 * can fill them on each bind without looking them up again.
 */
package app.toc.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

public final class PageViewHolder extends RecyclerView.ViewHolder {
    public final TextView pagesView;
    public final TextView titleView;

    public PageViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.pagesView = (TextView) view.findViewById(com.evsanor.elpaisandroid.R.id.pages);
    }
}
