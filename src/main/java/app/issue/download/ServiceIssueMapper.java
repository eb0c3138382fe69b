package app.issue.download;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public final class ServiceIssueMapper implements io.reactivex.functions.Function {
    public final MyLibraryCatalog catalog;
    public final boolean force;

    public ServiceIssueMapper(MyLibraryCatalog catalog, boolean force) {
        this.catalog = catalog;
        this.force = force;
    }

    @Override
    public final Object apply(Object obj) {
        MyLibraryCatalog myLibraryCatalog = catalog;
        boolean forceSync = force;
        Service service = (Service) obj;
        // Wraps the sync of one service in a deferred action, run on the scheduler Schedulers.io();
        // force is passed on unchanged.
        Action action = () -> myLibraryCatalog.syncAll(service, forceSync);
        return io.reactivex.Completable.fromAction(action).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete();
    }
}
