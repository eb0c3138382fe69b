/*
 * Receives each debounced connectivity value and passes it to syncOfflineActions, which does
 * nothing when the value is false.
 */
package app.offline;

public final class OfflineSyncer implements io.reactivex.functions.Consumer {
    public final OfflineActionStore queue;

    public OfflineSyncer(OfflineActionStore queue) {
        this.queue = queue;
    }

    @Override
    public final void accept(Object item) {
        Boolean hasInternetConnection = (Boolean) item;
        queue.syncOfflineActions(hasInternetConnection);
    }
}
