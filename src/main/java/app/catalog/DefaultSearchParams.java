/*
 * Search query map that starts with two preset entries, socialInfoArticles set to an empty string
 * and comment set to LatestByAll, and answers lookups only for String or null keys and values.
 */
package app.catalog;

import java.util.HashMap;

public final class DefaultSearchParams extends HashMap {

    public DefaultSearchParams() {
        super();
        put("socialInfoArticles", "");
        put("comment", "LatestByAll");
    }

    /**
     * Null counts as a String, so containsKey(null) still reaches the map, while a key of another
     * type, such as an Integer, answers false with no lookup.
     */
    @Override
    public final boolean containsKey(Object key) {
        if (key != null ? key instanceof String : true) {
            return super.containsKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value != null ? value instanceof String : true) {
            return super.containsValue((String) value);
        }
        return false;
    }

    @Override
    public final Object get(Object key) {
        if (key != null ? key instanceof String : true) {
            return (String) super.get((String) key);
        }
        return null;
    }

    /**
     * A non-String key returns the given default unchanged; with a String key the default is cast
     * to String before the lookup.
     */
    @Override
    public final Object getOrDefault(Object key, Object obj) {
        return (key != null ? key instanceof String : true) ? (String) super.getOrDefault((String) key, (String) obj) : obj;
    }

    @Override
    public final Object remove(Object key) {
        boolean isString = key != null ? key instanceof String : true;
        return isString ? (String) super.remove((String) key) : null;
    }

    /**
     * Removes only when both key and value are String or null; any other pair leaves the map
     * untouched and returns false.
     */
    @Override
    public final boolean remove(final Object key, final Object value) {

        boolean removed = false;
        if (((key != null ? key instanceof String : true)) && ((value != null ? value instanceof String : true))) {
            return super.remove((String) key, (String) value);
        }
        return removed;
    }
}
