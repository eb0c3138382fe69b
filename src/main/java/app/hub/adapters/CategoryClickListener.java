/*
 * Passes a tapped menu category, with the filter that the holder's adapter holds at that moment,
 * to that adapter's category click listener.
 */
package app.hub.adapters;

import android.view.View;

import app.catalog2.Category;

public final class CategoryClickListener implements View.OnClickListener {

    public final MenuCategoryAdapter.MenuCategoryHolder holder;

    public final Category category;

    public CategoryClickListener(final MenuCategoryAdapter.MenuCategoryHolder holder, final Category category) {
        this.holder = holder;
        this.category = category;
    }


    @Override
    public final void onClick(View it) {
        // Both the listener and the filter are fetched on each click rather than stored, so later
        // changes on the adapter take effect. A null listener means the tap is ignored.
        MenuCategoryAdapter.OnCategoryClickListener onCategoryClickListener = holder.getAdapter().getListener();
        if (onCategoryClickListener != null) {
            onCategoryClickListener.onCategoryClick(category, holder.getAdapter().getFilter());
        }
    }
}
