/*
 * Gives each item at an even layout position an 8dp gap on one side, left when startLeft is true
 * and right otherwise, and odd positions no offset. For example, positions 0, 2 and 4 are spaced
 * but 1 and 3 are not.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.view.util.AppUtils;

public class AlternatingSpacing extends RecyclerView.ItemDecoration {

    public boolean startLeft;

    public static final int spacing = AppUtils.dpToPx(8);

    public AlternatingSpacing(boolean startLeft) {
        this.startLeft = startLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        if (pos % 2 == 0 ) {
            if(startLeft) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
