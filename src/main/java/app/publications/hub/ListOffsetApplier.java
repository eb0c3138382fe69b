/*
 * Kotlin one-argument function that applies a top spacing to the issues screen. The spacing
 * dimension is read through the passed view's resources and used both as the list's top offset and
 * as the content view's top padding.
 */
package app.publications.hub;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListOffsetApplier extends Lambda<Unit> implements Function1<View, Unit> {
    public final PublicationsIssuesFragment controller;

    public ListOffsetApplier(PublicationsIssuesFragment controller) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
        this.controller = controller;
    }

    @Override
    public Unit invoke(View p1) {
        View view = (View)p1;
        int topOffset = view.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView issuesListView = controller.issuesListView;
        // Either target may be null, and each is skipped on its own, so one can be updated without
        // the other.
        if (issuesListView != null) {
            issuesListView.setTopOffset(topOffset);
        }
        View contentView = controller.contentView;
        if (contentView != null) {
            // Only the top padding changes; left, right and bottom keep their current values.
            contentView.setPadding(contentView.getPaddingLeft(), topOffset, contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
        return Unit.INSTANCE;
    }
}
