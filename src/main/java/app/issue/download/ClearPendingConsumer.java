/*
 * Error handler for the masthead request in loadMetadata: it resets pendingMetadata so a later
 * loadMetadata call is not skipped.
 */
package app.issue.download;

    public final class ClearPendingConsumer implements io.reactivex.functions.Consumer<Throwable> {
        public final LibraryItemDownloader owner;

        @Override
        public final void accept(Throwable throwable) {
            owner.pendingMetadata.set(null);
        }

        public ClearPendingConsumer(LibraryItemDownloader owner) {
            this.owner = owner;
        }
    }
