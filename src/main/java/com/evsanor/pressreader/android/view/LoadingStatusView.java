package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

/**
 * Status of a loading list: a spinner while loading, a message, and a retry button after a
 * failure that can be retried.
 */
public class LoadingStatusView extends LinearLayout {
    public ProgressBar progress;
    public TextView message;
    public Button button;

    public LoadingStatusView(Context context) {
        super(context);
        init(context);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText(R.string.btn_retry);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showLoading(null);
    }

    public Button getButton() {
        return button;
    }

    /** The spinner, with the message under it when there is one. */
    public void showLoading(String text) {
        progress.setVisibility(View.VISIBLE);
        setMessage(text);
        button.setVisibility(View.GONE);
    }

    /** A failure: its message, and the retry button when it can be retried. */
    public void showStatus(String text, boolean retryable) {
        progress.setVisibility(View.GONE);
        setMessage(text);
        button.setVisibility(retryable ? View.VISIBLE : View.GONE);
    }

    /** A failure that cannot be retried. */
    public void showStatus(String text) {
        showStatus(text, false);
    }

    /**
     * showStatus with its default: bit 2 of mask leaves retryable out (false).
     */
    public static void showStatus$default(LoadingStatusView view, String text, boolean retryable, int mask, Object marker) {
        view.showStatus(text, (mask & 2) != 0 ? false : retryable);
    }

    /** A message alone. */
    public void showMessage(String text) {
        progress.setVisibility(View.GONE);
        setMessage(text);
        button.setVisibility(View.GONE);
    }

    private void setMessage(String text) {
        message.setText(text);
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
