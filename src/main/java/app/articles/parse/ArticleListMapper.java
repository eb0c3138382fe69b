/*
 * Turns a Gson JsonArray into a list of FeedItem objects by running each element through the
 * injected FeedItemParser. Elements that parse to null are dropped. Any element whose parse call
 * throws is logged under "DataProvider" and skipped, so one bad object does not fail the whole
 * list.
 */
package app.articles.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.feed.item.model.FeedItem;
import app.feed.item.model.FeedItemParser;
import app.logging.LogRouter;

public final class ArticleListMapper implements io.reactivex.functions.Function {

    public final FeedItemParser parser;

    @Override
    public final Object apply(Object o) {
        FeedItemParser parser = this.parser;
        JsonArray array = (JsonArray) o;
        ArrayList list = new ArrayList<>(array.size());
        for (JsonElement element : array) {
            list.add(element);
        }
        ArrayList items = new ArrayList<>(array.size());
        for (JsonElement element : (ArrayList<JsonElement>) list) {
            // getAsJsonObject runs outside the try, so an element that is not a JSON object throws
            // and aborts the whole mapping instead of being skipped.
            JsonObject asJsonObject = element.getAsJsonObject();
            try {
                FeedItem item = parser.parse(asJsonObject);
                if (item != null) {
                    items.add(item);
                }
            } catch (Throwable e) {
                LogRouter.broadcast.errorThrowable("DataProvider", e);
            }
        }
        return items;
    }

    public ArticleListMapper(FeedItemParser parser) {
        this.parser = parser;
    }
}
