/*
 * Click handler for one filter row that marks the view pressed and hands the row's item to the
 * adapter's selection listener. The listener is read at click time, so one set after binding still
 * gets the event.
 */
package app.issue.opener;

import android.view.View;

final class FilterItemClickListener implements View.OnClickListener {

    private final FilterListAdapter adapter;
    private final FilterItem item;

    FilterItemClickListener(FilterListAdapter adapter, FilterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        v.setPressed(true);
        FilterListAdapter.SelectionListener listener = adapter.listener;
        if (listener != null) {
            listener.onSelected(item);
        }
    }
}
