package com.evsanor.pressreader.android.accounts.authorization.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A round image button: the icon sits on an oval filled with one colour and outlined with another,
 * as the social sign-in buttons show each provider.
 */
public class OvalButton extends AppCompatImageButton {

    private final GradientDrawable oval = new GradientDrawable();
    private int borderWidth;

    public OvalButton(Context context) {
        this(context, null);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        oval.setShape(GradientDrawable.OVAL);
        borderWidth = Math.round(context.getResources().getDisplayMetrics().density);
        setBackground(oval);
    }

    public void setColor(int color) {
        oval.setColor(color);
    }

    public void setBorderColor(int color) {
        oval.setStroke(borderWidth, color);
    }
}
