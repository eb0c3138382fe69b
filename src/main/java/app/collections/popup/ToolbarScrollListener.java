/*
 * Blends the toolbar background from toolbar_bg towards toolbar_bg_scrolled as the list scrolls
 * under it, recomputing the color on every scroll callback.
 */
package app.collections.popup;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.article.share.CatalogHelpers;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.evsanor.elpaisandroid.R;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar2) {
        this.toolbar = toolbar2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        float f = 0.0f;
        // While adapter updates are pending, the fraction stays 0, so the toolbar shows the
        // unscrolled color.
        if (!recyclerView.hasPendingAdapterUpdates()) {
            f = CatalogHelpers.getTopCellToolbarOverlap(recyclerView, this.toolbar.getHeight());
        }
        Context context = recyclerView.getContext();
        Integer fromBgColor = CatalogHelpers.getColorCompat(context, R.color.toolbar_bg);
        // ArgbEvaluatorCompat blends each ARGB channel linearly by f. At 0 it yields toolbar_bg,
        // at 1 toolbar_bg_scrolled, and at 0.5 the midpoint of each channel.
        Integer color = ArgbEvaluatorCompat.getInstance().evaluate(f, fromBgColor, Integer.valueOf(CatalogHelpers.getColorCompat(context, R.color.toolbar_bg_scrolled)));
        this.toolbar.setBackgroundColor(color.intValue());
    }
}
