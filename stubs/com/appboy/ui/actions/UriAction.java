// Stand-in for the Braze (Appboy) SDK's UriAction, which no registry serves: only the members this app calls.
package com.appboy.ui.actions;

import android.content.Context;
import android.net.Uri;

public class UriAction {
    public final Uri mUri;

    public UriAction(Uri uri) {
        this.mUri = uri;
    }

    /** Braze sends no actions here, so there is nothing to open. */
    public void execute(Context context) {
    }
}
