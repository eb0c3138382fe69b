/*
 * Rx Function that turns a pair of an id string and a collections JSON array into a
 * CollectionList. The list's filter is set to that id.
 */
package app.catalog.net;

import app.comments.CollectionList;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;
import kotlin.Pair;
import java.util.Objects;

public final class ChannelMapper<T, R> implements Function {
    public static final ChannelMapper INSTANCE = new ChannelMapper<>();

    @Override
    public Object apply(Object o) {
        Pair pair = (Pair) o;
        Objects.requireNonNull(pair, "it");
        Object obj = pair.getSecond();
        Objects.requireNonNull(obj, "it.second");
        // A null pair or a null second value fails the null checks above, and a non-array second
        // value makes getAsJsonArray throw.
        CollectionList parseCollections = CollectionList.parseCollections(((JsonElement) obj).getAsJsonArray(), true);
        parseCollections.filter = (String) pair.getFirst();
        return parseCollections;
    }
}
