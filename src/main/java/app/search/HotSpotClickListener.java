/*
 * Click handler created for each hot-spot row. It holds the row's item and that row's HotSpotInfo.
 */
package app.search;

import android.view.View;

import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;

import java.util.Objects;

public final class HotSpotClickListener implements View.OnClickListener {
    public final HotSpotItemAdapter adapter;
    public final HotSpotInfo hotSpot;

    @Override
    public final void onClick(View view) {
        // Only checks the adapter; the click takes no further action
        HotSpotItemAdapter hotSpotItemAdapter = this.adapter;
        // Throws NullPointerException only when the item was built without an adapter. The stored
        // hotSpot field is not read.
        Objects.requireNonNull(hotSpotItemAdapter.adapter);
    }

    public HotSpotClickListener(HotSpotItemAdapter hotSpotItemAdapter, HotSpotInfo hotSpotInfo) {
        this.adapter = hotSpotItemAdapter;
        this.hotSpot = hotSpotInfo;
    }
}
