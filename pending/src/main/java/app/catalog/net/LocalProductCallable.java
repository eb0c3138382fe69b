package app.catalog.net;

import app.catalog2.Issue;

import java.util.concurrent.Callable;

/**
 * Takes a product out of the local store by key, with a fallback.
 */
public final class LocalProductCallable<V> implements Callable {
    public final ProductStore productStore;
    public final String key;

    public LocalProductCallable(ProductStore productStore, String str) {
        this.productStore = productStore;
        this.key = str;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        // remove means each stored product is handed out once; a second call gets the fallback.
        Issue remove = this.productStore.products.remove(this.key);
        if (remove == null) {
            // When nothing is stored, returns a new Issue titled with the key instead of null.
            remove = new Issue();
            remove.title = this.key;
        }
        return remove;
    }
}
