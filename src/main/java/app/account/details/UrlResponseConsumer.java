/*
 * Reads params.url from a JSON response and hands it to the controller's verifyAccess.
 */
package app.account.details;

import com.google.gson.JsonObject;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class UrlResponseConsumer implements Consumer {

    public final AccountDetailsController owner;

    public UrlResponseConsumer(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void accept(Object x) {

        AccountDetailsController controller = owner;
        JsonObject transaction = (JsonObject)x;
        Objects.requireNonNull(controller);
        // params is cast to JsonObject, so a params value that is not an object throws
        // ClassCastException, and a missing params leads to a NullPointerException.
        String url = ((JsonObject)transaction.get("params")).get("url").getAsString();
        controller.verifyAccess(url);
    }
}
