/*
 * Opens the url in whichever app handles a VIEW intent, started from the dialog's context. When no
 * app can handle it, the launch is dropped silently.
 */
package app.auth;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class ViewUrlTask implements Runnable {
    public final OAuthDialog.JsBridge callback;
    public final String url;

    public ViewUrlTask(OAuthDialog.JsBridge callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            // Unlike the other bridge tasks, this one leaves the dialog open.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.url));
            this.callback.getDialog().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app can open the link
        }
    }
}
