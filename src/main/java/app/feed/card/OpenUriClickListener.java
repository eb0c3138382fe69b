/*
 * Opens a stored URI with an ACTION_VIEW intent when clicked, started from the social networks
 * view's context, so the system picks an app that handles that URI.
 */
package app.feed.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;

import java.util.Objects;

public final class OpenUriClickListener implements View.OnClickListener {
    public final SocialNetworksView socialView;
    public final Uri uri;

    @Override
    public final void onClick(View view) {
        SocialNetworksView socialNetworksView = this.socialView;
        Uri uri = this.uri;
        // Fails fast with NullPointerException if the listener was built with a null view, before
        // any intent is created.
        Objects.requireNonNull(socialNetworksView);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        // Exceptions from startActivity, for example when no app can open the URI, are swallowed
        // and the click does nothing.
        try {
            socialNetworksView.getContext().startActivity(
                    intent);
        } catch (Exception e) {
            // Ignore
        }
    }

    public OpenUriClickListener(SocialNetworksView socialNetworksView, Uri uri) {
        this.socialView = socialNetworksView;
        this.uri = uri;
    }
}
