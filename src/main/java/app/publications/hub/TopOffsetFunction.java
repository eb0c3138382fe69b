/*
 * Kotlin one-argument lambda that reads the start section spacing dimension from the given view's
 * resources. It applies that value as the top offset of the publications list and the top padding
 * of the books view, skipping whichever is null.
 */
package app.publications.hub;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import java.util.Objects;

public final class TopOffsetFunction extends Lambda<Unit> implements Function1<View, Unit> {
    public final PublicationsController controller;

    @Override
    public Unit invoke(View obj) {
        View view = (View) obj;
        Objects.requireNonNull(view, "it");
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.controller.publicationsListView;
        if (publicationsListView != null) {
            // The list view is read from the controller at call time, so a view created later is
            // still reached.
            publicationsListView.setTopOffset(dimensionPixelOffset);
        }
        View view2 = this.controller.booksView;
        if (view2 != null) {
            // Only the top padding changes; the other three sides are copied back unchanged.
            view2.setPadding(view2.getPaddingLeft(), dimensionPixelOffset, view2.getPaddingRight(), view2.getPaddingBottom());
        }
        return Unit.INSTANCE;
    }

    public TopOffsetFunction(PublicationsController publicationsController) {
        super(1);
        this.controller = publicationsController;
    }
}
