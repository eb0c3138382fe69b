/*
 * Turns a JSON response into a social account menu: it reads params.url, picks a title and asks
 * the controller to show the menu anchored at the stored view for the stored auth provider.
 */
package app.account.details;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.elpaisandroid.R;

import app.auth.AuthProvider;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class TitledUrlConsumer implements Consumer {

    public final AccountDetailsController owner;
    public final View view;
    public final AuthProvider dialog;

    public TitledUrlConsumer(AccountDetailsController controller, View view, AuthProvider authProvider) {

        owner = controller;
        this.view = view;
        dialog = authProvider;
    }

    @Override
    public void accept(Object x) {
        AccountDetailsController controller = this.owner;
        View anchor = this.view;
        AuthProvider provider = this.dialog;
        JsonObject transaction = (JsonObject)x;
        Objects.requireNonNull(controller);
        // The response must hold a params object with a url string; if either is missing, an
        // exception is thrown before the menu is shown.
        String url = transaction.getAsJsonObject("params").get("url").getAsString();
        String title = controller.getString(R.string.manage);
        // falls back to the default label when no usable title is given
        Object titleValue = transaction.get("title");
        // A missing key returns null and a JSON null is a JsonNull, so both fail this check. A
        // number such as 3 is a primitive and yields the title "3".
        if (titleValue instanceof JsonPrimitive) {
            title = transaction.get("title").getAsString();
        }

        controller.showSocialAccountMenu(anchor, provider, title, url);
    }
}
