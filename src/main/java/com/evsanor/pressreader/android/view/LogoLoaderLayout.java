/*
 * Inflates a logo image with two progress bars and exposes them. Every constructor funnels into
 * initViews, so the child references are set however the view is created. Only the first bar and
 * the logo have visibility setters.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evsanor.elpaisandroid.R;

public class LogoLoaderLayout extends LinearLayout {
    public ImageView logoImage;
    public ProgressBar progressBar;
    public ProgressBar pageProgressBar;

    public LogoLoaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Must run before any getter or setter, since they all dereference the fields found here
     * without null checks. It is final, so the constructors' call cannot reach an override.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pr_logoloader, this);
        logoImage = (ImageView) findViewById(R.id.logoImage);
        progressBar = (ProgressBar) findViewById(R.id.logoProgress);
        pageProgressBar = (ProgressBar) findViewById(R.id.logoProgress2);
    }

    /**
     * Affects only the first progress bar; the second is reached through getPageProgressBar.
     */
    public void setLogoProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setLogoVisibility(int visibility) {
        logoImage.setVisibility(visibility);
    }

    /**
     * Reads the declared width from the layout params, not the measured width, so WRAP_CONTENT or
     * MATCH_PARENT come back as negative constants.
     */
    public int getLogoWidth () {
        return logoImage.getLayoutParams().width;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ProgressBar getPageProgressBar() {
        return pageProgressBar;
    }
}
