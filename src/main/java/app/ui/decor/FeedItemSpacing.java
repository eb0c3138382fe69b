/*
 * Spaces a row of page items. The constructor records once which list indexes hold an odd page
 * number exactly one above the page before it. getItemOffsets gives those items no leading gap, so
 * each such page sits against the one before it. Other items get the full spacing on the leading
 * side (right when fromRight, else left), the first item gets half of it, the last item gets the
 * full spacing on its trailing side, and every item gets half the spacing above and below. The set
 * and itemCount are computed only in the constructor.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.PageInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Item spacing for a list of pages. An odd page that directly follows
 * the previous page gets no leading gap.
 */
public final class FeedItemSpacing extends RecyclerView.ItemDecoration {

    public final boolean fromRight;
    public final int spacing;
    public int itemCount;
    public Set<Integer> rowStartPositions;

    {
        rowStartPositions = new LinkedHashSet();
    }

    public FeedItemSpacing(boolean fromRight, int spacing, List<? extends PageInfo> items) {
        this.fromRight = fromRight;
        this.spacing = spacing;
        // The list must be non-null; an empty list leaves itemCount at 0, so itemCount - 1 is -1
        // and no position takes the last-item branch.
        if(!items.isEmpty()) {
            itemCount = items.size();
            // positions of odd pages that directly follow the previous page
            rowStartPositions = new LinkedHashSet<>();
            Iterator<? extends PageInfo> iterator = items.iterator();

            int previousPage = -1;
            for(int i = 0; iterator.hasNext(); i++) {
                PageInfo thisItem = iterator.next();
                // Example: pages 1, 2, 3, 4 see previous values -1, 1, 2, 3, and only page 3
                // (index 2) both follows its predecessor and is odd, so the set is {2}. A first
                // page of 0 or 1 never qualifies because previousPage starts at -1.
                if (previousPage == thisItem.pageNumber - 1 && (thisItem.pageNumber % 2 == 1)) {
                    rowStartPositions.add(i);
                }
                previousPage = thisItem.pageNumber;
            }
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int offset = 0;
        if(position > 0 && rowStartPositions.contains(position)){
            offset = 0;
        } else {
            offset = spacing;
        }
        if(fromRight){
            outRect.right =  offset;
        } else {
            outRect.left = offset;
        }
        // The first item's leading value is replaced by half the spacing. With spacing 16,
        // fromRight false and pages 1, 2, 3, 4, the left offsets become 8, 16, 0 and 16, and the
        // last item also gets right 16.
        if(position == 0) {
            if(fromRight){
                outRect.right =  spacing / 2;
            } else {
                outRect.left = spacing / 2;
            }
        } else if(position == itemCount - 1) {
            if(fromRight){
                outRect.left =  spacing;
            } else {
                outRect.right = spacing;
            }
        }
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;

    }
}
