/*
 * Starts the activity whose intent a Holder carries, using the dialog context from the bridge. An
 * empty holder starts nothing.
 */
package app.auth;

import android.content.Intent;

import app.dialog.Holder;

public final class ActivityStartConsumer implements io.reactivex.functions.Consumer {
    public final OAuthDialog.JsBridge callback;

    public ActivityStartConsumer(OAuthDialog.JsBridge callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        Holder holder = (Holder) obj;
        if (holder.value != null) {
            this.callback.getDialog().getContext().startActivity((Intent) holder.value);
        }
    }
}
