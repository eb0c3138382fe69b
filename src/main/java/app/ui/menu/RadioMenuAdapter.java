/*
 * Shows menu rows with radio-style checks. It uses the Pressreader theme and radio layouts, and
 * lets MenuAdapter build each view. For regular rows (type 0), it then moves the activated flag
 * from the view's activated state to the checked state of a CheckedTextView title, and sets the
 * row divider.
 */
package app.ui.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evsanor.elpaisandroid.R;

import java.util.List;

/**
 * Specialized {@link MenuAdapter} implementation for showing radio buttons
 * instead of icons.
 *
 */
public class RadioMenuAdapter extends MenuAdapter {

    public RadioMenuAdapter(Context context, List<MenuItem2> items) {
        super(context, items, R.style.Theme_Pressreader);
        itemLayout = R.layout.menu_list_item_light_radio;
        headerLayout = R.layout.menu_list_item_header_light_line;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        if(items.get(position).type == 0) {
            v.setActivated(false);
            View titleView = v.findViewById(R.id.title);
            if(titleView instanceof CheckedTextView) {
                ((CheckedTextView)titleView).setChecked(items.get(position).activated);
            }
            View divider = v.findViewById(R.id.divider);
            if(divider != null) {
                // The divider shows only between two consecutive regular rows. The last row, or a
                // row followed by a header or spacer, keeps an invisible divider that still takes
                // space. Checking the count first keeps position+1 in range.
                if(position >= getCount() -1 || items.get(position+1).type != 0) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
        return v;
    }
}
