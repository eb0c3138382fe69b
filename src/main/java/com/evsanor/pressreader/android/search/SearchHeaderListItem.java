/*
 * Inflates the search header layout and exposes its title view; being disabled and not clickable,
 * it serves as a non-interactive heading row, and SearchView's item click handler checks for this
 * type.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

public class SearchHeaderListItem extends LinearLayout {

    public final TextView titleView;

    public SearchHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_header, this);

        titleView = findViewById(R.id.title);

        setEnabled(false);
        setClickable(false);
    }

}
