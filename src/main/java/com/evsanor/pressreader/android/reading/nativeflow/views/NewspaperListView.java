/*
 * Horizontal carousel of issue covers that settles on one item per fling and reports the chosen
 * position through selectItem. The constructor installs NewspaperListLayoutManager, an item
 * decoration that centres a lone cover or spaces several covers 19dp apart, and a LinearSnapHelper
 * subclass. screenInfo, itemWidth and itemHeight must be set before layout, because the decoration
 * and the inner adapter read them. selectItem casts the listener to
 * NewspaperViewHolder.ListListener and loads the cover of the publication at the chosen index.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.channel.holder.NewspaperViewHolder;
import app.feed.listeners.IssueListCallbacks;
import app.feed.card.NewspaperOpenClickListener;
import app.feed.card.PageSelector;
import app.feed.card.ThumbnailBinder;
import app.catalog2.Issue;
import app.nav.Navigator;
import app.library.thumbnail.NewspaperThumbnailHolder;
import app.view.util.AppUtils;
import app.ui.misc.RecyclingAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

public class NewspaperListView extends RecyclerViewEx {
    public NewspaperListListener listener;
    public IssueListCallbacks controller;
    public PageSelector screenInfo;
    public int itemWidth;
    public int itemHeight;

    /**
     * Chooses the target from the fling direction. If the current snap view is still partly ahead
     * (left edge positive going forward, negative going back), that view is chosen; otherwise the
     * list moves one item. It returns -1 (NO_POSITION), which leaves the fling to RecyclerView,
     * when the activity is gone or finishing, when there is no horizontal velocity, when there are
     * fewer than two items, or when there is no snap view.
     */
    public final SnapHelper snapHelper = new LinearSnapHelper() {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            Activity activity = Navigator.findActivity(getContext());
            if (activity == null || activity.isFinishing()) {
                return -1;
            }

            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
                return -1;

            if (velocityX == 0 || layoutManager.getItemCount() <= 1)
                return -1;

            View view = findSnapView(layoutManager);
            if (view == null)
                return -1;

            int currentPosition = layoutManager.getPosition(view);
            if (currentPosition == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }

            boolean forwardDirection = velocityX > 0;
            if (forwardDirection) {
                if (view.getLeft() > 0) {
                    selectItem(NewspaperListView.this, currentPosition);
                    return currentPosition;
                }
            } else {
                if (view.getLeft() < 0) {
                    selectItem(NewspaperListView.this, currentPosition);
                    return currentPosition;
                }
            }

            // Flinging back from position 0 gives -1, which selectItem returns without loading a
            // cover.
            int nextPosition = forwardDirection ? currentPosition + 1 : currentPosition - 1;
            return selectItem(NewspaperListView.this, nextPosition);
        }
    };

    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayoutManager layoutManager = new NewspaperListLayoutManager(this, getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setInitialPrefetchItemCount(5);
        setLayoutManager(layoutManager);

        final int itemMargin = AppUtils.dpToPx(19);
        
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewAdapterPosition();
                int size = getAdapter().getItemCount();
                if (size == 1) {
                    // A single cover is centred with a left offset of (screen width - item width)
                    // / 2, floored at 0; a 1080px screen and a 600px item give 240px.
                    rect.set((int) Math.max(0, (screenInfo.width - itemWidth) / 2d), 0, 0, 0);
                }
                else {
                    // With several covers, each gets a 19dp gap on its left, and the last one (if
                    // it isn't also the first) gets 19dp on its right too, so the row ends with
                    // the margin it starts with.
                    rect.set(itemMargin, 0, position != 0 && position == size - 1 ? itemMargin : 0, 0);
                }
            }
        });

        snapHelper.attachToRecyclerView(this);
    }

    /**
     * The index is returned whether or not a cover was loaded, and the snap helper uses it as its
     * target.
     */
    public static int selectItem(NewspaperListView view, int index) {
        if (view.listener != null && index >= 0) {
            NewspaperViewHolder outer = ((NewspaperViewHolder.ListListener) view.listener).outer;
            outer.loadCover(outer.publications.get(index), true);
        }

        return index;
    }

    public void setListener(NewspaperListListener listener) {
        this.listener = listener;
    }

    public interface NewspaperListListener {
    }

    public class NewspaperListAdapter extends RecyclingAdapter {
        /** The list this adapter fills; its click listeners reach the list's controller here. */
        public final NewspaperListView listView = NewspaperListView.this;
        public List<Issue> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NewspaperThumbnailHolder viewHolder = new NewspaperThumbnailHolder(new NewspaperThumbnailView(getContext()));
            viewHolder.itemView.setOnClickListener(new NewspaperOpenClickListener(this, viewHolder));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewspaperThumbnailHolder viewHolder = (NewspaperThumbnailHolder) holder;

            Issue item = items.get(position);
            ThumbnailBinder thumbnailBinder = new ThumbnailBinder(this, item);
            // The thumbnail is drawn at 70% of the item width; 300px items give 210px.
            thumbnailBinder.thumbWidth = (int) (itemWidth * .7f);
            ((NewspaperThumbnailView) viewHolder.itemView).bind(itemWidth, itemHeight, thumbnailBinder);

            // Requests a new measure and layout after the sizes are passed to the thumbnail view.
            viewHolder.itemView.requestLayout();
        }
    }
}
