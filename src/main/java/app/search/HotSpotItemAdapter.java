/*
 * List entry for a hot-spot result. It casts the payload to HotSpotInfo and shows its hotSpotId as
 * the title of a reused or new SearchListItem. It attaches a HotSpotClickListener that carries
 * that info.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.search.SearchListItem;

public class HotSpotItemAdapter extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    public HotSpotItemAdapter(SearchAdapter searchAdapter, Object obj, SearchAdapter.ItemType itemType) {
        searchAdapter.super(obj, itemType);
        this.adapter = searchAdapter;
    }

    @Override // app.search.SearchAdapter.Item
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        // The payload must be a HotSpotInfo; any other type fails here with ClassCastException.
        HotSpotInfo hotSpotInfo = (HotSpotInfo) this.payload;
        searchListItem.titleView.setText(hotSpotInfo.hotSpotId);
        searchListItem.setOnClickListener(new HotSpotClickListener(this, hotSpotInfo));
        return searchListItem;
    }
}
