package provider.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import javax.inject.Provider;

/**
 * {@link Provider} that gets elements and collections from delegate {@link Provider} instances and combines them
 * into a unionized set.
 */
public final class SetUnionProvider implements Provider {
    public static final int DEFAULT_SIZE;

    public final List items;
    public final List collectionProviders;

    static {
        DEFAULT_SIZE = 0;
        Objects.requireNonNull(Collections.emptySet(), "instance cannot be null");
    }

    /**
     * Constructs the provider from providers of single elements and providers of collections.
     */
    public SetUnionProvider(List items, List collectionProviders) {
        this.items = items;
        this.collectionProviders = collectionProviders;
    }

    /** Returns an unmodifiable set holding all provided elements. */
    @Override public Object get() {
        // DEFAULT_SIZE is 0, so the count starts at the number of single-element providers.
        int size = DEFAULT_SIZE + items.size();
        List collectionProviders = this.collectionProviders;
        // Each collection provider is called exactly once, and its result is kept both for sizing
        // and for the copy below.
        ArrayList collections = new ArrayList(collectionProviders.size());
        int i = 0;
        for (int count = collectionProviders.size(); i < count; i++) {
            Provider collectionProvider = (Provider) collectionProviders.get(i);
            Collection collection = (Collection) collectionProvider.get();
            size += collection.size();
            collections.add(collection);
        }
        // The size counts duplicates, so it is an upper bound; for example, 2 items plus
        // collections of 3 and 4 give 9, even if the set ends up smaller.
        HashSet set = new HashSet(size < 3 ? size + 1 : size < (1 << 30) ? (int) (size / 0.75f + 1.0f) : Integer.MAX_VALUE);
        List items = this.items;
        for (int j = 0, count = items.size(); j < count; j++) {
            // A null element throws NullPointerException, and duplicates between items and
            // collections collapse to one entry.
            set.add(Objects.requireNonNull(((Provider) items.get(j)).get()));
        }
        for (int j = 0, count = collections.size(); j < count; j++) {
            for (Object element : (Collection) collections.get(j)) {
                set.add(Objects.requireNonNull(element));
            }
        }
        // Callers get a read-only view and cannot change the set.
        return Collections.unmodifiableSet(set);
    }
}
