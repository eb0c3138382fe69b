/*
 * Finishes a country/publication deep link from the server's resolve reply. A JSON null reply
 * leaves the builder as DeepLinkMapper left it, with no route path.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.util.regex.Matcher;

import io.reactivex.functions.Function;

public final class ResolveCidUri<T, R> implements Function {
    public final Uri.Builder builder;
    public final Matcher matcher;

    public ResolveCidUri(Uri.Builder builder2, Matcher matcher2) {
        this.builder = builder2;
        this.matcher = matcher2;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        if (!jsonElement.isJsonNull()) {
            this.builder.path("open");
            JsonElement cid = jsonElement.getAsJsonObject().get("CID");
            this.builder.appendQueryParameter("cid", cid.getAsString());
            // A date is added only when the third path segment is all digits: /xx/paper/42 gives
            // date=42, while /xx/paper/textview puts textview in that group and adds none.
            if (!TextUtils.isEmpty(this.matcher.group(3)) && TextUtils.isDigitsOnly(this.matcher.group(3))) {
                this.builder.appendQueryParameter("date", this.matcher.group(3));
            }
        }
        return this.builder.build();
    }
}
