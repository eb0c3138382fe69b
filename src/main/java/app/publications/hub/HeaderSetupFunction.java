/*
 * Configures the recycler view when called with a view; the view is only null-checked. It sets the
 * recycler view's top padding to the stored value and adds a bottom spacing decoration that lists
 * the publications header view class as excluded.
 */
package app.publications.hub;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

import app.ui.decor.BottomSpacing;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Objects;

public final class HeaderSetupFunction extends Lambda implements Function1 {
    public final RecyclerView recyclerView;
    public final int topPadding;
    public final int spacing;

    public HeaderSetupFunction(RecyclerView recyclerView, int i, int i2) {
        super(1);
        this.recyclerView = recyclerView;
        this.topPadding = i;
        this.spacing = i2;
    }

    @Override
    public Object invoke(Object obj) {
        Objects.requireNonNull((View) obj, "it");
        RecyclerView recyclerView = this.recyclerView;
        // Only the top padding changes. Left, right and bottom are read back, so they keep their
        // current values.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), this.topPadding, this.recyclerView.getPaddingRight(), this.recyclerView.getPaddingBottom());
        BottomSpacing bottomSpacing = new BottomSpacing(this.spacing);
        ArrayList<Class> viewClasses = new ArrayList<>();
        viewClasses.add(PublicationsHeaderView.class);
        // PublicationsHeaderView becomes the decoration's only excluded type.
        bottomSpacing.excludedTypes = viewClasses;
        // A new decoration instance is added on every invoke, so repeated calls register more than
        // one.
        this.recyclerView.addItemDecoration(bottomSpacing);
        return Unit.INSTANCE;
    }
}
