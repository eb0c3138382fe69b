package app.accounts.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.catalog2.Country;

import java.util.List;

/**
 * ArrayAdapter that builds its rows from objects but labels them, and answers getItem, from the
 * parallel items list of Country values. The count comes from objects, so items must be in the
 * same order and at least as long, or a position can fall outside items. A Spinner using it
 * returns a Country from getSelectedItem.
 */
public class SpinnerItemAdapter extends ArrayAdapter {
    public final List items;

    public SpinnerItemAdapter(FormHelper aFormHelper, Context context, int resource, List objects, List items) {
        super(context, resource, objects);
        this.items = items;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        // The row text is overwritten with the Country name; END ellipsizing cuts off long names
        // with an ellipsis.
        textView.setText(((Country)items.get(position)).name);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public Object getItem(final int i) {
        // Overridden so selection reads the Country from items rather than from objects.
        return items.get(i);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(((Country)items.get(position)).name);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }
}
