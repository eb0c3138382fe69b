/*
 * Receives an access token from an RxJava stream and opens an OAuth web dialog at the stored base
 * URL, with the token added as a query parameter. The dialog's outcomes go to a WebDialogCallbacks
 * bound to the same controller.
 */
package app.account.details;

import android.net.Uri;

import java.util.Objects;

import app.auth.OAuthDialog;

import io.reactivex.functions.Consumer;

public final class AccessTokenUrlConsumer implements Consumer {

    public final AccountDetailsController owner;
    public final String url;

    public AccessTokenUrlConsumer(AccountDetailsController controller, String string) {
        owner = controller;
        url = string;
    }

    @Override
    public void accept(Object x) {
        AccountDetailsController controller = owner;
        String url = this.url;
        String accessToken = (String)x;
        Objects.requireNonNull(controller);
        // Uri.Builder keeps any query already in the base URL and appends after it, so a base
        // query of a=1 ends as a=1&accessToken=T.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("accessToken", accessToken);
        (new OAuthDialog(controller.getActivity(), uriBuilder.build().toString(), new WebDialogCallbacks(controller))).show();
    }
}
