package app.issue.download;

import com.evsanor.pressreader.android.core.Service;

import s1.c.d0.a;

public final class ServiceIssueMapper implements s1.c.d0.h {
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
        // Wraps the sync of one service in a deferred action, run on the scheduler s1.c.i0.a.c;
        // force is passed on unchanged.
        a action = () -> myLibraryCatalog.syncAll(service, forceSync);
        return new s1.c.e0.e.a.g(action).t(s1.c.i0.a.c).n();
    }
}
