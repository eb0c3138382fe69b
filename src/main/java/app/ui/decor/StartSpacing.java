/*
 * Puts the spacing on the left of every item, except that the adapter's first item gets no left
 * gap when the layout manager is not a GridLayoutManager.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StartSpacing extends RecyclerView.ItemDecoration {

    public int spacing;

    public StartSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(!(parent.getLayoutManager() instanceof GridLayoutManager) && parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
    }
}
