/*
 * Inflates the order hot zone logo layout as this RelativeLayout's content on creation and looks
 * up its "brought to you by" and sponsor name text views; it has no other methods.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

public class OrderHotZoneLogo extends RelativeLayout {
    public OrderHotZoneLogo(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.order_hot_zone_logo, this);
        TextView broughtToYouByText = (TextView) findViewById(R.id.brought_to_you_by);

        TextView sponsorNameText = (TextView) findViewById(R.id.sponsor_name);
    }
}
