/*
 * Sort-option adapter for a spinner that draws the drop-down row at the position held in the
 * shared IntRef in the main green colour. The IntRef is read on every getDropDownView call, so a
 * position stored by a selection listener shows the next time the list opens.
 */
package app.hub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;

import kotlin.jvm.internal.Ref;

import java.util.List;

public final class SearchSpinnerAdapter extends ArrayAdapter<SearchResultsArticlesAdapter.SortOption> {
    public final Ref.IntRef selected;
    public final List items;

    /**
     * sortOptions backs the ArrayAdapter, so getItem and getCount come from it and not from the
     * items field.
     */
    public SearchSpinnerAdapter(Ref.IntRef selectedPosition, List items, Context context, int resource, List sortOptions, SearchResultsArticlesAdapter.SortSpinnerHost viewModel) {
        super(context, resource, sortOptions);
        selected = selectedPosition;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        if (position == selected.element) {
            // android.R.id.text1 is the text view in the platform's simple list item layouts; a
            // row layout without it would make findViewById return null.
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setTextColor(view.getResources().getColor(R.color.pressreader_main_green));
        }
        return view;
    }
}
