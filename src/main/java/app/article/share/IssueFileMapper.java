/*
 * Maps each LibraryItem in an Rx chain to a Completable built from a StorageMover for that item
 * and the fixed directory. It subscribes on Schedulers.io(), so the work starts only on
 * subscription and off the caller's thread. Non-LibraryItem input throws ClassCastException.
 */
package app.article.share;

import app.issue.download.LibraryItem;

import java.io.File;
import io.reactivex.schedulers.Schedulers;

public class IssueFileMapper implements io.reactivex.functions.Function {

    public final File directory;

    public IssueFileMapper(File directory) {
        this.directory = directory;
    }

    @Override
    public Object apply(Object o) throws Exception {
        LibraryItem issue = (LibraryItem) o;
        StorageMover storageMover = new StorageMover(directory, issue);

        // The move runs on the Schedulers.io() scheduler.
        return new io.reactivex.internal.operators.completable.CompletableCreate(storageMover).subscribeOn(Schedulers.io());
    }
}
