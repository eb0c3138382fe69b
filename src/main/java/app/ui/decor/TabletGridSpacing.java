/*
 * Sets column gaps for a tablet grid whose first leadingCount adapter positions get no side
 * offsets. Views tagged as placeholders get zero left and right offsets and nothing else. Views
 * tagged as a single cell get inner padding as well. With more than one column, each later
 * position is classed by (leadingCount + pos + 1) % columns and given left and right offsets taken
 * from a dimension resource, not from the 16dp constant.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;

/**
 * Spacing class specialized just for the tablet version of the home screen grid view.
 */
public class TabletGridSpacing extends RecyclerView.ItemDecoration {

    public int columns = 0;
    public int leadingCount = 0;

    public static final int spacing = AppUtils.dpToPx(16);

    public TabletGridSpacing() {}

    public TabletGridSpacing(int columns, int leadingCount) {
        this.columns = columns;
        this.leadingCount = leadingCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.right = 0;
            outRect.left = 0;
            return;
        }
        // The tag's boolean picks which side gets the full 16dp: true gives full spacing on the
        // left and half on the right, false the reverse. Top and bottom get the full spacing.
        if(view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            boolean left = (boolean)view.getTag(R.string.home_feed_single_cell_is_left);
            int lp = left ? spacing : spacing / 2;
            int rp = left  ? spacing / 2  : spacing;
            view.setPadding(lp, spacing, rp, spacing);
        }
        int pos = parent.getChildAdapterPosition(view);
        if (columns > 1) {
            int spacing = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);
            // Example with 2 columns and leadingCount 1: pos 1 gives 3 % 2 = 1 (isSecond: left
            // full, right half), and pos 2 gives 4 % 2 = 0 (isFirst: left half, right full).
            boolean isFirst = (leadingCount + pos + 1) % columns == 0;
            boolean isSecond = (leadingCount + pos + 1) % columns == 1;

            if (pos > leadingCount - 1) {
                if (columns == 2) {
                    if (isFirst) {
                        outRect.left = spacing / 2 ;
                        outRect.right = spacing ;
                    } else if (isSecond) {
                        outRect.left = spacing ;
                        outRect.right = spacing / 2 ;
                    }
                } else if (columns == 3) {
                    // With three columns and a resource spacing of 24, the three classes get
                    // left/right of 8/24, 24/8 and 16/16. Grids with more than three columns get
                    // zero side offsets, and one column or fewer sets no side offsets.
                    if(isFirst) {
                        outRect.left = spacing / columns;
                        outRect.right = spacing ;
                    } else if(isSecond) {
                        outRect.left = spacing;
                        outRect.right = spacing / columns ;
                    } else {
                        outRect.left = outRect.right = spacing * 2 / columns;
                    }
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            }
        }

    }
}
