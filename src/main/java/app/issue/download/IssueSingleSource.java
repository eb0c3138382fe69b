/*
 * Rx Single source that runs the downloader's refreshItemInfo(false) on the subscribing thread and
 * emits its Boolean result as the single success value.
 */
package app.issue.download;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class IssueSingleSource implements SingleOnSubscribe {
    public final LibraryItemDownloader owner;

    public IssueSingleSource(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        Boolean result = owner.refreshItemInfo(false);
        emitter.onSuccess(result);
    }
}
