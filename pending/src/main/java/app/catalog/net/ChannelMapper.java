package app.catalog.net;

import app.comments.CollectionList;

import c1.v.c.k;

import com.google.gson.JsonElement;

/**
 * Turns an (owner id, collections JSON) pair into a CollectionList owned by that id; the second
 * value must be a JSON array.
 */
public final class ChannelMapper<T, R> implements s1.c.d0.h {
    public static final ChannelMapper INSTANCE = new ChannelMapper<>();

    @Override
    public Object apply(Object o) {
        c1.i pair = (c1.i) o;
        k.e(pair, "it");
        Object obj = pair.b;
        k.d(obj, "it.second");
        CollectionList parseCollections = CollectionList.parseCollections(((JsonElement) obj).getAsJsonArray(), true);
        parseCollections.ownerId = (String) pair.a_4;
        return parseCollections;
    }
}
