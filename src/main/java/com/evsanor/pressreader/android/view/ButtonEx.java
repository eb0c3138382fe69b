/*
 * A horizontal, centred button whose three children sit in a row: an icon (hidden until one is
 * set), a label and an indeterminate spinner (hidden at first). setState fills the label, the icon
 * and the selected state. showProgress swaps the label and icon for the spinner and back, using
 * INVISIBLE rather than GONE so they keep their space and the button keeps its width. setState
 * leaves a new icon INVISIBLE while the spinner shows, and showProgress only touches an icon that
 * has a drawable, so a button without an icon never gains an empty slot.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button of an icon and a label that can swap both for a spinner while its action runs.
 */
public class ButtonEx extends LinearLayout {
    public ImageView iconView;
    public TextView textView;
    public ProgressBar progressView;

    public ButtonEx(Context context) {
        super(context);
        init(context);
    }

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(View.GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextAllCaps(boolean allCaps) {
        textView.setAllCaps(allCaps);
    }

    /** Shows the label textRes and the icon iconRes (none when 0); selected marks the on state. */
    public void setState(int textRes, int iconRes, boolean selected) {
        textView.setText(textRes);
        if (iconRes == 0) {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(progressView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
        // ViewGroup passes the selected state on to the children, so state-based icon and text
        // colours follow it.
        setSelected(selected);
    }

    /** While show is true the spinner stands in the icon's and label's place. */
    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        textView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        if (iconView.getDrawable() != null) {
            iconView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setLoading(boolean loading) {
        showProgress(loading);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The parent's setEnabled does not reach the children, so they are set here to let their
        // state-dependent drawables and colours show the disabled state.
        iconView.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
