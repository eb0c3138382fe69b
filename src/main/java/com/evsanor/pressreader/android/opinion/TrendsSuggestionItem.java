/*
 * A list row for trend suggestions: it inflates the trends layout into itself, exposes that
 * layout's flow container for filling, and sets the list-item background.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.HorizontalFlowLayout;

public class TrendsSuggestionItem extends LinearLayout {

    public final HorizontalFlowLayout flowLayout;

    public TrendsSuggestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context)
                .inflate(R.layout.opinion_trends_trends, this);
        // The cast requires the view with id list in that layout to be a HorizontalFlowLayout.
        flowLayout = (HorizontalFlowLayout)findViewById(R.id.list);

        setBackgroundResource(R.drawable.search_list_item_bg);
    }
}
