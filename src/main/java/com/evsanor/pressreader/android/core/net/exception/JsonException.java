/*
 * Turns a server error body into a user-facing message. The constructor starts from the generic
 * network error string. If the body starts with "{" and parses to a JSON object, it takes the
 * "Message" or "message" field, records resourceKey and calls resolveMessage. resolveMessage may
 * swap in a localized string for three known resource keys or for the "IssuesIsInArchive" text.
 * getMessage returns this field, not the superclass message.
 */
package com.evsanor.pressreader.android.core.net.exception;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.logging.LogRouter;
import app.view.util.AppUtils;

public class JsonException extends Exception {

    public String resourceKey;
    public String message;

    public JsonException(String jsonString) {
        super();

        Context context = AppContainer.getInstance().appContext;
        message = context.getString(R.string.error_network_error);

        // A null body or one that does not start with "{" keeps the generic message. Any parse or
        // access failure is logged and keeps whatever message had been set before the failure.
        if (jsonString != null && jsonString.startsWith("{")) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement json = parser.parse(jsonString);

                if (json.isJsonObject())
                {
                    // When both keys are present, the capitalised "Message" wins.
                    if (json.getAsJsonObject().has("Message"))
                        message = json.getAsJsonObject().get("Message").getAsString();
                    else if (json.getAsJsonObject().has("message"))
                        message = json.getAsJsonObject().get("message").getAsString();

                    JsonObject error = json.getAsJsonObject();
                    resourceKey = AppUtils.getString(error, "resourceKey");

                    resolveMessage(error, context);
                }
            } catch (Exception e) {
                LogRouter.broadcast.errorThrowable("JsonException", e);
            }
        }
    }

    public final void resolveMessage(JsonObject error, Context context) {
        // A missing or JSON null resourceKey skips the mapping, and an unknown key keeps the
        // server's message.
        if (error.has("resourceKey") && !error.get("resourceKey").isJsonNull()) {
            if (error.get("resourceKey").getAsString().equals("Accounting.Validators.NicknameUniqueValidator.ErrorMessage"))
                message = context.getString(R.string.error_nickname_exists);
            else if (error.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage"))
                message = context.getString(R.string.error_email_exists);
            else if (error.get("resourceKey").getAsString().equals("Accounting.Validators.LogonEmailValid.ErrorMessage"))
                message = context.getString(R.string.error_invalid_email);
        }

        // Checked after the resource key mapping, so it matches only when the message text itself
        // is exactly "IssuesIsInArchive".
        if ("IssuesIsInArchive".equals(message)) {
            message = context.getString(R.string.error_issue_is_archive);
        }
    }

    @Override
    public String getMessage() {
        return message;
    }
}
