/*
 * Opens the phone dialer with a stored number when a view is clicked, using the social networks
 * view only as the source of a Context.
 */
package app.feed.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;

public class DialClickListener implements View.OnClickListener {

    public final SocialNetworksView view;
    public final String phoneNumber;

    public DialClickListener(SocialNetworksView view, String phoneNumber) {
        this.view = view;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        // Any failure to start the activity, such as no dialer app, is swallowed and the click
        // does nothing.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // Ignore
        }
    }
}
