package app.scroll.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import o1.z.b.g0;

/**
 * Tells the listener the snapped item position only when it changes. Depending on scrollState,
 * this happens on every scroll callback or once scrolling settles.
 */
public class ScrollPositionNotifier extends RecyclerView.r {
    public g0 layoutManager;
    /**
     * -1 means no known position, which is the same value getPosition returns when nothing is
     * snapped.
     */
    public int lastPosition = -1;
    public PositionListener listener;
    public NotifyMode scrollState = NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE;

    public interface PositionListener {
        void onPositionChanged(int i, int i2);
    }

    public enum NotifyMode {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void b(RecyclerView recyclerView, int i, int i2) {
        if (this.scrollState == NotifyMode.NOTIFY_ON_SCROLL) {
            notifyPositionChanged(recyclerView);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.r
    public void a(RecyclerView recyclerView, int i) {
        // 0 is RecyclerView's idle scroll-state constant, so this path reports only once movement
        // stops.
        if (this.scrollState == NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && i == 0) {
            notifyPositionChanged(recyclerView);
        }
    }

    public final void notifyPositionChanged(RecyclerView recyclerView) {
        int position = getPosition(recyclerView);
        int i = this.lastPosition;
        // The listener receives (old, new) before lastPosition is overwritten. The first report
        // compares against the initialPosition passed to the constructor.
        if (i != position) {
            this.listener.onPositionChanged(i, position);
            this.lastPosition = position;
        }
    }

    private int getPosition(RecyclerView recyclerView) {
        View snapView;
        RecyclerView.m layoutManager2 = recyclerView.getLayoutManager();
        // Falls back to -1 when the RecyclerView has no layout manager or this.layoutManager.d
        // finds no view.
        if (!(layoutManager2 == null || (snapView = this.layoutManager.d(layoutManager2)) == null)) {
            return layoutManager2.U(snapView);
        }
        return -1;
    }

    public ScrollPositionNotifier(g0 layoutManager, int initialPosition, RecyclerView.e adapter, PositionListener positionListener) {
        this.layoutManager = layoutManager;
        this.listener = positionListener;
        this.lastPosition = initialPosition;
        // A range starting at index 0 shifts lastPosition by itemCount. For example, 4 with a
        // range of 3 becomes 7, so the next comparison uses the shifted index.
        adapter.mObservable.registerObserver(new RecyclerView.g() {
            @Override // androidx.recyclerview.widget.RecyclerView.g
            public void d(int positionStart, int itemCount) {
                if (positionStart == 0) {
                    ScrollPositionNotifier.this.lastPosition += itemCount;
                }
            }
        });
    }
}
