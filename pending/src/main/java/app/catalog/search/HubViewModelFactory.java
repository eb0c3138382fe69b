package app.catalog.search;

import android.app.Application;
import android.os.Bundle;

import c1.v.c.k;

/**
 * Factory that ignores the requested class and always builds a CatalogSearchVM.
 */
public final class HubViewModelFactory extends o1.q.y {

    public final Application application;

    public final Bundle args;

    public final j.d.a.i router;

    public HubViewModelFactory(Application application, Bundle bundle, j.d.a.i dialogRouter) {
        super(application);
        k.e(application, "app");
        k.e(bundle, "args");
        k.e(dialogRouter, "router");
        this.application = application;
        this.args = bundle;
        this.router = dialogRouter;
    }

    @Override // o1.q.y
    public <T extends o1.q.x> T a(Class<T> cls) {
        k.e(cls, "modelClass");
        // The unchecked cast only holds when callers ask for CatalogSearchVM or a supertype of it.
        return (T) new CatalogSearchVM(this.application, this.args, this.router);
    }
}
