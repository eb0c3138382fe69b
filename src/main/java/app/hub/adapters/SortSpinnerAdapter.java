/*
 * Spinner adapter for sort options that colors the drop-down row at the shared selected position
 * green, so the open list marks the current choice.
 */
package app.hub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class SortSpinnerAdapter extends ArrayAdapter<SortOptionsHolder.SortOption> {
    /**
     * Shared with SortSelectionListener, which updates it on each selection; this adapter only
     * reads it.
     */
    public final Ref.IntRef selectedPosition;

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, view, parent);
        // Only the row whose position equals the shared value (say 2, the third row) is recolored,
        // through the view found by android.R.id.text1.
        if (position == this.selectedPosition.element) {
            ((TextView) dropDownView.findViewById(android.R.id.text1)).setTextColor(dropDownView.getResources().getColor(R.color.pressreader_main_green));
        }
        return dropDownView;
    }

    public SortSpinnerAdapter(SortOptionsHolder sortOptionsHolder, Ref.IntRef selectedPosition, Context context, int resource, List<SortOptionsHolder.SortOption> list) {
        super(context, resource, list);
        this.selectedPosition = selectedPosition;
    }
}
