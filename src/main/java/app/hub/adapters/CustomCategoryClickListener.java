/*
 * Click handler that unwraps its hub category and passes the inner Category, with the adapter's
 * filter, to the adapter's listener if one is set.
 */
package app.hub.adapters;

import android.view.View;

import com.evsanor.pressreader.android.publications.model.HubItem;

public final class CustomCategoryClickListener implements View.OnClickListener {
    public final CustomCategoryAdapter.CustomCategoryHolder holder;
    public final HubItem.Category category;

    @Override
    public final void onClick(View view) {
        CustomCategoryAdapter.CustomCategoryListener customCategoryListener = this.holder.getAdapter().listener;
        if (customCategoryListener != null) {
            // Both getAdapter() calls return the same outer adapter, so the listener and filter
            // come from one place.
            customCategoryListener.onCategoryClick(this.category.getCategory(), this.holder.getAdapter().filter);
        }
    }

    public CustomCategoryClickListener(CustomCategoryAdapter.CustomCategoryHolder customCategoryHolder, HubItem.Category category) {
        this.holder = customCategoryHolder;
        this.category = category;
    }
}
