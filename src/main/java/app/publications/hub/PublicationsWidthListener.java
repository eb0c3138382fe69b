/*
 * On each layout change, compares the recycler view's measured width with the width stored in the
 * controller's sections adapter. When they differ, it stores the new width and notifies a change
 * for each contiguous run of publication rows, leaving other items unnotified. Nothing happens
 * while the adapter is null.
 */
package app.publications.hub;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.model.HubItemView;

import app.hub.adapters.HubItemAdapter;

public final class PublicationsWidthListener implements View.OnLayoutChangeListener {
    public final RecyclerView recyclerView;
    public final PublicationsViewController controller;

    public PublicationsWidthListener(RecyclerView recyclerView2, PublicationsViewController publicationsViewController) {
        this.recyclerView = recyclerView2;
        this.controller = publicationsViewController;
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        HubItemAdapter hubItemAdapter = this.controller.sectionsAdapter;
        // Matching widths return early, so relayouts at an unchanged size cause no rebinding.
        if (hubItemAdapter != null && hubItemAdapter.availableWidth != this.recyclerView.getMeasuredWidth()) {
            hubItemAdapter.availableWidth = this.recyclerView.getMeasuredWidth();
            // Rebind each run of consecutive publication rows for the new width
            int itemCount = hubItemAdapter.getItemCount();
            // A value of -1 means no run is open. Otherwise it holds the first position of the
            // current run of publication rows.
            int runStart = -1;
            for (int position = 0; position < itemCount; position++) {
                HubItemView hubItemView = (HubItemView) hubItemAdapter.getItem(position);
                if (hubItemView instanceof HubItemView.PublicationsRow) {
                    if (runStart == -1) {
                        runStart = position;
                    }
                } else if (runStart != -1) {
                    // Example: rows at positions 1, 2 and 3 followed by a non-row at 4 notify
                    // start 1 with count 4 - 1 = 3.
                    hubItemAdapter.notifyItemRangeChanged(runStart, position - runStart);
                    runStart = -1;
                }
            }
            // A run that reaches the last item is closed here. With 6 items and a run starting at
            // 4, the count is 6 - 4 = 2.
            if (runStart != -1) {
                hubItemAdapter.notifyItemRangeChanged(runStart, hubItemAdapter.getItemCount() - runStart);
            }
        }
    }
}
