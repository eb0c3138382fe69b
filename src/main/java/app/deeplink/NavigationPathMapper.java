/*
 * Turns the JSON reply of the catalog navigation-path lookup into a route Uri by writing into the
 * builder that DeepLinkMapper passed in. Each array item either names a publication, which ends
 * the walk with an order route, or adds one filter parameter to the publications route. Which
 * parameter is added depends on the name of the item's root.
 */
package app.deeplink;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class NavigationPathMapper<T, R> implements Function {
    public final Uri.Builder builder;

    public NavigationPathMapper(Uri.Builder builder2) {
        this.builder = builder2;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        // A reply that is not an array leaves the builder untouched, so the result is the plain
        // publications route.
        if (jsonElement.isJsonArray()) {
            for (JsonElement item : jsonElement.getAsJsonArray()) {
                JsonObject itemObj = item.getAsJsonObject();
                // The walk stops at the first publication, and filter parameters added by earlier
                // items stay on the order Uri.
                if (Intrinsics.areEqual("Publication", itemObj.get("itemType").getAsString())) {
                    this.builder.path("order");
                    this.builder.appendQueryParameter("cid", itemObj.getAsJsonObject("item").get("cid").getAsString());
                    return this.builder.build();
                }
                String rootName = itemObj.getAsJsonObject("root").get("name").getAsString();
                // Items under any other root add nothing.
                if (Intrinsics.areEqual("Countries", rootName)) {
                    JsonElement iso = itemObj.getAsJsonObject("item").get("iso");
                    // A country entry whose iso is JSON null is treated as a region and sent by
                    // name.
                    if (iso.isJsonNull()) {
                        this.builder.appendQueryParameter("region", itemObj.getAsJsonObject("item").get("name").getAsString());
                    } else {
                        this.builder.appendQueryParameter("country", iso.getAsString());
                    }
                } else if (Intrinsics.areEqual("Languages", rootName)) {
                    this.builder.appendQueryParameter("language", itemObj.getAsJsonObject("item").get("iso").getAsString());
                } else if (Intrinsics.areEqual("BaseContentCatalog", rootName)) {
                    this.builder.appendQueryParameter("category", itemObj.getAsJsonObject("item").get("name").getAsString());
                } else if (Intrinsics.areEqual("PublicationTypes", rootName)) {
                    Uri.Builder builder2 = this.builder;
                    String str6;
                    // Any type name other than Newspapers is sent as Magazines.
                    if (Intrinsics.areEqual("Newspapers", itemObj.getAsJsonObject("item").get("name").getAsString())) {
                        str6 = "Newspapers";
                    } else {
                        str6 = "Magazines";
                    }
                    builder2.appendQueryParameter("type", str6);
                }
            }
        }
        return this.builder.build();
    }
}
