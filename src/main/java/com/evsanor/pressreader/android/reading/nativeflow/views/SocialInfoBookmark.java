/*
 * Inflates the bookmark annotation layout into this LinearLayout and exposes the avatar, username,
 * body and "more" views as final fields for callers to fill. The avatar is released when the view
 * leaves the window.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.AvatarView;

/**
 * Bookmark annotation layout (avatar, username, post date and text)
 */
public class SocialInfoBookmark extends LinearLayout {

    public final AvatarView avatarView;
    public final TextView usernameView;
    public final TextView bodyView;
    public final TextView moreTextView;

    /**
     * The lookups rely on the inflated layout holding these ids; a missing id leaves its field
     * null.
     */
    public SocialInfoBookmark(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_socialinfo_bookmark, this);
        avatarView = findViewById(R.id.avatar);
        usernameView= findViewById(R.id.username);
        TextView postDateView = findViewById(R.id.post_date);
        bodyView = findViewById(R.id.text);
        moreTextView = findViewById(R.id.text_more);
    }

    /**
     * Releases the avatar before the superclass does its own detach handling.
     */
    @Override
    public void onDetachedFromWindow() {
        avatarView.release();
        super.onDetachedFromWindow();
    }
}
