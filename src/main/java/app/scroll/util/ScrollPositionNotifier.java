/*
 * RecyclerView scroll listener that reports changes in the snapped item's adapter position to a
 * PositionListener. Depending on the mode, it checks after every scroll callback or only when
 * scrolling goes idle. It remembers the last reported position. Inserting items at index 0 shifts
 * that stored position, so the same item does not look like a change.
 */
package app.scroll.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class ScrollPositionNotifier extends RecyclerView.OnScrollListener {
    /**
     * Used only to find the snapped child view; despite the name, the RecyclerView's own layout
     * manager turns that view into a position.
     */
    public SnapHelper layoutManager;
    /**
     * -1 stands for no known position; the constructor replaces it with the caller's initial
     * position.
     */
    public int lastPosition = -1;
    public PositionListener listener;
    /**
     * Defaults to reporting only when scrolling settles.
     */
    public NotifyMode scrollState = NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE;

    public interface PositionListener {
        /**
         * Receives the previous position first and the new one second; either may be -1.
         */
        void onPositionChanged(int i, int i2);
    }

    public enum NotifyMode {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        if (this.scrollState == NotifyMode.NOTIFY_ON_SCROLL) {
            notifyPositionChanged(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so in this mode each fling or drag reports at
        // most once, when it settles.
        if (this.scrollState == NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && i == 0) {
            notifyPositionChanged(recyclerView);
        }
    }

    /**
     * Calls the listener only when the position differs from lastPosition, then stores it. Losing
     * the snap view reports a move to -1. The listener must be non-null by the time this runs.
     */
    public final void notifyPositionChanged(RecyclerView recyclerView) {
        int position = getPosition(recyclerView);
        int i = this.lastPosition;
        if (i != position) {
            this.listener.onPositionChanged(i, position);
            this.lastPosition = position;
        }
    }

    private int getPosition(RecyclerView recyclerView) {
        View snapView;
        RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
        // Falls back to -1 when the RecyclerView has no layout manager or this.layoutManager.findSnapView
        // finds no view.
        if (!(layoutManager2 == null || (snapView = this.layoutManager.findSnapView(layoutManager2)) == null)) {
            return layoutManager2.getPosition(snapView);
        }
        return -1;
    }

    public ScrollPositionNotifier(SnapHelper layoutManager, int initialPosition, RecyclerView.Adapter adapter, PositionListener positionListener) {
        this.layoutManager = layoutManager;
        this.listener = positionListener;
        this.lastPosition = initialPosition;
        // Keeps lastPosition aligned with its item when rows are added at the front. Example:
        // lastPosition 4 with 3 items inserted at index 0 becomes 7, so an unchanged snap reports
        // nothing. Insertions at other indices leave it as is.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (positionStart == 0) {
                    ScrollPositionNotifier.this.lastPosition += itemCount;
                }
            }
        });
    }
}
