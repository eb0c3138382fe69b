/*
 * Drops one bundle product from the owner's cached product list. When run, and the owner's current
 * service still equals the captured one, it copies every UserBundleProduct whose userProductId
 * differs from bundleId. It then republishes the subject's current resource mapped to that
 * filtered list.
 */
package app.catalog.subscription;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import app.purchase.bundle.UserBundleProduct;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Action;

public final class FilterBundlesAction implements Action {
    public final int bundleId;
    public final Service service;

    public final CatalogBundleLoader owner;

    public FilterBundlesAction(CatalogBundleLoader catalogBundleLoader, Service service, int i) {
        this.owner = catalogBundleLoader;
        this.service = service;
        this.bundleId = i;
    }

    @Override
    public void run() {
        // If the owner has switched service since this action was built, the run is a no-op and
        // the other service's products stay untouched.
        if (Objects.equals(service, owner.currentService)) {
            List list = (List) owner.productsSubject.getValue().valueOrNull();
            if (list!=null) {
                Collection collection = new ArrayList();
                // Example: ids [3, 7, 3] with bundleId 3 give [7]; every match is removed, not
                // just the first.
                for (Object obj : list) {
                    if (((UserBundleProduct) obj).userProductId != bundleId) {
                        collection.add(obj);
                    }
                }
                list = (List)collection;
            }else{
                // With no list in the current resource, map is still called, with null, and the
                // result is republished.
                list = null;
            }
            owner.productsSubject.onNext(((Resource) owner.productsSubject.getValue()).map(list));
        }
    }
}
