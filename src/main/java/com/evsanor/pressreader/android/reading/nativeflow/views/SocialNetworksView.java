/*
 * Inflates a set of contact and network buttons and exposes each one as a final field. Callers
 * pass one of these views and a Uri to setShareLink. That call shows the button and opens the link
 * on tap, or removes the button from the layout when the link is null.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.elpaisandroid.R;

import app.feed.card.OpenUriClickListener;

public class SocialNetworksView extends LinearLayout {

    public final View facebookView;
    public final View twitterView;
    public final View googleView;
    public final View webView;
    public final View emailView;
    public final View phoneView;

    /**
     * Only this (Context, AttributeSet) constructor is declared.
     */
    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.social_networks, this);
        facebookView = rootView.findViewById(R.id.communicate_facebook);
        twitterView = rootView.findViewById(R.id.communicate_twitter);
        googleView = rootView.findViewById(R.id.communicate_google);
        webView = rootView.findViewById(R.id.communicate_web);
        emailView = rootView.findViewById(R.id.communicate_email);
        phoneView = rootView.findViewById(R.id.communicate_phone);
    }

    /**
     * A null link sets the button to GONE, so it takes no space. A non-null link shows the button
     * and replaces any earlier click listener with one that opens the link.
     */
    public final void setShareLink(View view, Uri link) {
        if (link != null) {
            view.setVisibility(VISIBLE);
            view.setOnClickListener(new OpenUriClickListener(this, link));
        }
        else {
            view.setVisibility(GONE);
        }
    }

}
