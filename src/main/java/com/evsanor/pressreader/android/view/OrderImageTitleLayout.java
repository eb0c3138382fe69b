/*
 * Inflates the order title layout and keeps its OrderImageTitle child; setData hands the string
 * straight to that view, which redraws its bottom title band or clears it for empty text.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evsanor.elpaisandroid.R;

public class OrderImageTitleLayout extends RelativeLayout {
    public OrderImageTitle titleView;

    public OrderImageTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.order_title_layout, this);
        titleView = (OrderImageTitle) findViewById(R.id.thumbnailTitle);
    }

    public void setData(String title) {
        titleView.setTitle(title);
    }
}
