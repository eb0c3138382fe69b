package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Decoration class that adds a fixed bottom spacing to {@link RecyclerView} items
 * whose view class is not excluded.
 *
 */
public class BottomSpacing extends RecyclerView.ItemDecoration {

    public int bottomSpacing;
    public List<Class> excludedTypes = new ArrayList<>();

    /**
     * Constructor that sets the amount of spacing to be added on the bottom.
     *
     * @param bottomSpacing the amount of spacing to be added
     */
    public BottomSpacing(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Exact class match only; subclasses of an excluded type still get the spacing.
        if(!excludedTypes.contains(view.getClass())) {
            outRect.bottom = bottomSpacing;
        }
        int pos = parent.getChildLayoutPosition(view);
        parent.getLayoutManager();
    }
}
