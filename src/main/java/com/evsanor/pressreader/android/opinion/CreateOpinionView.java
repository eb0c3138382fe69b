/*
 * A frame view holding only the add-opinion layout with its toolbar, inflated into itself; it can
 * only be built from code.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evsanor.elpaisandroid.R;

public class CreateOpinionView extends FrameLayout {
    public CreateOpinionView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                R.layout.add_opinion_view_with_toolbar, this);
    }
}
