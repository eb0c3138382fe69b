/*
 * Shows a user's avatar as two stacked children: a centred letter underneath and a centre-cropped
 * image above it, so a loaded image covers the letter. setAvatar, and its aliases setUser and
 * bind, first resets the view, then sets the letter. For a non-empty url it also records the url
 * in avatarUrl and posts an AvatarImageLoader for this view to run later on the UI thread. The
 * shared RequestManager is created on the first url, and reset clears its request on the image
 * view, so each rebind drops the earlier request first.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Locale;

import app.ui.misc.AvatarImageLoader;

/**
 * A user's round photo; until it loads, or without one, the first letter of the user's name.
 */
public class AvatarView extends FrameLayout {
    public ImageView imageView;
    public TextView initialsView;
    public RequestManager requestManager;
    public String avatarUrl;

    public AvatarView(Context context) {
        super(context);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        initialsView = new TextView(context);
        initialsView.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(initialsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the letter, so it draws on top of it; with no drawable it shows nothing and
        // the letter stays visible.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the name's first letter, then the photo at url once it loads (none when url is empty). */
    public void setAvatar(String name, String url) {
        reset();
        // Trims before taking the first character, so "  anna " gives "A". A name of only spaces
        // trims to "", and substring(0, 0) leaves the letter empty.
        initialsView.setText(TextUtils.isEmpty(name) ? "" : name.trim().substring(0, Math.min(1, name.trim().length())).toUpperCase(Locale.getDefault()));
        avatarUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (requestManager == null) {
                requestManager = Glide.with(this);
            }
            post(new AvatarImageLoader(this));
        }
    }

    public void setUser(String name, String url) {
        setAvatar(name, url);
    }

    public void bind(String name, String url) {
        setAvatar(name, url);
    }

    public void setImageResource(int resId) {
        reset();
        imageView.setImageResource(resId);
    }

    /** Drops the photo and the letter. */
    public void reset() {
        if (requestManager != null) {
            // Cancels any load still running into the image view, so a load started for an earlier
            // binding stops here.
            requestManager.clear(imageView);
        }
        avatarUrl = null;
        imageView.setImageDrawable(null);
        initialsView.setText("");
        initialsView.setVisibility(View.VISIBLE);
    }

    public void clear() {
        reset();
    }

    public void release() {
        reset();
    }
}
