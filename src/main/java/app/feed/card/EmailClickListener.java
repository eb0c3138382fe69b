package app.feed.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;

/**
 * Opens the mail app with the address filled in; nothing is sent automatically.
 */
public class EmailClickListener implements View.OnClickListener {
    public final SocialNetworksView view;
    public final String email;

    public EmailClickListener(SocialNetworksView view, String email) {
        this.view = view;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        // Any failure to start the activity, such as a device with no mail app, is swallowed so
        // the tap has no effect instead of crashing.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // Ignore
        }
    }
}
