/*
 * Adds only side gaps for grid pages. The constructor marks each index whose page is odd and
 * numbered exactly one above the page before it. getItemOffsets gives those items no leading gap,
 * while other items get the full spacing on the leading side (right when fromRight, otherwise
 * left). The first item also gets no leading gap, the last item's trailing side is zeroed, and top
 * and bottom are always zero.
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
 * This class provides the spacing for grid content. We only need to add a side-spacing
 */
public final class GridEdgeSpacing extends RecyclerView.ItemDecoration {

    public final boolean fromRight;
    public final int spacing;
    public int itemCount;
    public Set<Integer> rowStartPositions;

    {
        rowStartPositions = new LinkedHashSet();
    }

    public GridEdgeSpacing(boolean fromRight, int spacing, List<? extends PageInfo> items) {
        this.fromRight = fromRight;
        this.spacing = spacing;
        if(!items.isEmpty()) {
            itemCount = items.size();
            // positions of odd pages that directly follow the previous page
            rowStartPositions = new LinkedHashSet<>();
            Iterator<? extends PageInfo> iterator = items.iterator();

            int previousPage = -1;
            for(int i = 0; iterator.hasNext(); i++) {
                PageInfo thisItem = iterator.next();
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
        // With spacing 16, fromRight false and pages 1, 2, 3, 4, the left offsets are 0, 16, 0 and
        // 16: index 0 is zeroed here and index 2 is in the set.
        if(position == 0) {
            if(fromRight){
                outRect.right =  0;
            } else {
                outRect.left = 0;
            }
        } else if(position == itemCount - 1) {
            // For the last item, the side opposite the leading one is set to zero; with an empty
            // list itemCount stays 0, so no position reaches this branch.
            if(fromRight){
                outRect.left =  0;
            } else {
                outRect.right = 0;
            }
        }
        outRect.top = 0;
        outRect.bottom = 0;
    }
}
