/*
 * Rx Function that maps a JSON array of issue entries into a list of RecentOrder objects for one
 * service. A null or non-array input yields an empty list. Each entry needs a string cid and the
 * keys w, h and d. JSON null in w, h or d leaves that field unset, while a missing key or a bad
 * value logs the error and drops only that entry. Every entry that is kept gets this service's id.
 */
package app.catalog.net;

import app.logging.LogRouter;
import app.catalog2.RecentOrder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import io.reactivex.functions.Function;
import java.util.Objects;
import kotlin.text.StringsKt;

public final class IssueListParser<T, R> implements Function {
    public final Service service;

    public IssueListParser(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        ArrayList arrayList = new ArrayList<>();
        if (jsonElement != null && jsonElement.isJsonArray()) {
            // A new formatter is created for each call, so calls never share SimpleDateFormat
            // state. Locale.US keeps parsing independent of the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            JsonArray arr = jsonElement.getAsJsonArray();
            if (arr != null) {
                int size = arr.size();
                for (int i = 0; i < size; i++) {
                    JsonElement item = arr.get(i);
                    Objects.requireNonNull(item, "arr[i]");
                    // This cast sits outside the try. An element that is not a JSON object
                    // therefore throws out of apply and fails the whole mapping, whereas a bad
                    // field only skips its own entry.
                    JsonObject jsonItem = item.getAsJsonObject();
                    RecentOrder recentOrder = new RecentOrder();
                    try {
                        JsonPrimitive cidPrimitive = jsonItem.getAsJsonPrimitive("cid");
                        Objects.requireNonNull(cidPrimitive, "jsonItem.getAsJsonPrimitive(\"cid\")");
                        recentOrder.cid = cidPrimitive.getAsString();
                        // A missing "w" key makes get return null and the null check throws, so the
                        // key must be present even when its value is JSON null.
                        JsonElement widthElement = jsonItem.get("w");
                        Objects.requireNonNull(widthElement, "jsonItem[\"w\"]");
                        if (!widthElement.isJsonNull()) {
                            JsonPrimitive widthPrimitive = jsonItem.getAsJsonPrimitive("w");
                            Objects.requireNonNull(widthPrimitive, "jsonItem.getAsJsonPrimitive(\"w\")");
                            recentOrder.width = widthPrimitive.getAsInt();
                        }
                        // The h key follows the same rule as w: the key must be present, and JSON
                        // null leaves height unset.
                        JsonElement heightElement = jsonItem.get("h");
                        Objects.requireNonNull(heightElement, "jsonItem[\"h\"]");
                        if (!heightElement.isJsonNull()) {
                            JsonPrimitive heightPrimitive = jsonItem.getAsJsonPrimitive("h");
                            Objects.requireNonNull(heightPrimitive, "jsonItem.getAsJsonPrimitive(\"h\")");
                            recentOrder.height = heightPrimitive.getAsInt();
                        }
                        // The d key also must be present. A JSON null date leaves issueDate unset
                        // but still keeps the entry.
                        JsonElement dateElement = jsonItem.get("d");
                        Objects.requireNonNull(dateElement, "jsonItem[\"d\"]");
                        if (!dateElement.isJsonNull()) {
                            JsonPrimitive datePrimitive = jsonItem.getAsJsonPrimitive("d");
                            Objects.requireNonNull(datePrimitive, "jsonItem.getAsJsonPrimitive(\"d\")");
                            String dateText = datePrimitive.getAsString();
                            Objects.requireNonNull(dateText, "jsonItem.getAsJsonPrimitive(\"d\").asString");
                            // Dashes are removed before parsing against yyyyMMdd. A value written
                            // as dashed 4-2-2 digit groups and one written as eight plain digits
                            // therefore parse the same way.
                            recentOrder.issueDate = simpleDateFormat.parse(StringsKt.replace(dateText, "-", "", false));
                        }
                        // This is set last, so only an entry that passed every check before it
                        // carries the service id and reaches the list.
                        recentOrder.serviceId = this.service.serviceId;
                    } catch (Throwable th) {
                        // entries that fail to parse are skipped
                        LogRouter.broadcast.errorThrowable("CatalogService", th);
                        continue;
                    }
                    // This line is reached only when nothing in the try threw for this entry.
                    arrayList.add(recentOrder);
                }
            }
        }
        return arrayList;
    }
}
