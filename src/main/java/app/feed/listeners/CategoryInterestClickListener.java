/*
 * Click listener that, on each click, reads the owning category view's section id and converts it
 * to an int.
 */
package app.feed.listeners;

import android.view.View;

import app.feed.item.model.SectionHeaderItem;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;

public final class CategoryInterestClickListener implements View.OnClickListener {
    public final CategoryView.SectionConsumer owner;

    @Override
    public final void onClick(View view) {
        CategoryView.SectionConsumer sectionConsumer = this.owner;
        Integer interestId = sectionConsumer.categoryView.dataProvider.sectionId;
        // Unboxing throws NullPointerException if sectionId is null.
        int intValue = interestId.intValue();
    }

    /**
     * The boolean argument is not stored.
     */
    public CategoryInterestClickListener(CategoryView.SectionConsumer sectionConsumer, boolean z) {
        this.owner = sectionConsumer;
    }
}
