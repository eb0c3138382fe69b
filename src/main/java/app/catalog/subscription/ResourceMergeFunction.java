/*
 * Merges the bundle list and the user's bundle products into one resource of (product, bundle)
 * pairs for bundleProductsSubject. The state is decided by precedence: Empty first, then Pending,
 * then Failure, then both Success, which is the only case that builds the pairs.
 */
package app.catalog.subscription;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import app.dialog.Resource;
import app.purchase.bundle.UserBundleProduct;
import app.view.util.AppUtils;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;

public final class ResourceMergeFunction<T1, T2, R> implements BiFunction {
    public static final ResourceMergeFunction INSTANCE = new ResourceMergeFunction<>();

    @Override
    public Object apply(Object o, Object o1) {
        Resource articleItem3 = (Resource) o;
        Resource articleItem4 = (Resource) o1;
        Resource result;
        // Either side still Empty gives Empty, even if the other has failed.
        if (!(articleItem3 instanceof Resource.Empty) && !(articleItem4 instanceof Resource.Empty)) {
            // Either side loading gives a value-less Pending.
            if (!AppUtils.isPending(articleItem3) && !AppUtils.isPending(articleItem4)) {
                // Either side failing gives one Failure built by AppUtils from both resources.
                if (!AppUtils.isFailure(articleItem3) && !AppUtils.isFailure(articleItem4)) {
                    if (AppUtils.isSuccess(articleItem3) && AppUtils.isSuccess(articleItem4)) {
                        Object products = articleItem4.getValue();
                        Objects.requireNonNull(products);
                        ArrayList<Pair> collection = new ArrayList<>();
                        for (UserBundleProduct userBundleProduct : (Iterable<UserBundleProduct>) products) {
                            Object bundles = articleItem3.getValue();
                            Objects.requireNonNull(bundles);
                            Bundle match = null;
                            for (Bundle bundle : (Iterable<Bundle>) bundles) {
                                String productId = bundle.productId;
                                BundleProduct bundleProduct = userBundleProduct.bundleProduct;
                                // Compares the product's productId, turned into text, with the
                                // bundle's productId string and takes the first bundle that
                                // matches; e.g. product 7 pairs with the bundle whose productId is
                                // "7".
                                if (bundleProduct != null && String.valueOf(bundleProduct.productId).equals(productId)) {
                                    match = bundle;
                                    break;
                                }
                            }
                            Pair pair;
                            if (match != null) {
                                pair = new Pair<>(userBundleProduct, match);
                            } else {
                                pair = null;
                            }
                            // Products with no bundleProduct or no matching bundle are left out,
                            // so the list can be shorter than the product list.
                            if (pair != null) {
                                collection.add(pair);
                            }
                        }
                        result = new Resource.Success<>(collection, false);
                    } else {
                        // Any other mix, with neither side Empty, Pending or failed but not both
                        // Success, gives Empty.
                        result = new Resource.Empty<>();
                    }
                } else {
                    result = new Resource.Failure<>(AppUtils.failureMessage(articleItem3, articleItem4), AppUtils.failureCode(articleItem3, articleItem4), null, false);
                }
            } else {
                result = new Resource.Pending<>(null, false);
            }
        } else {
            result = new Resource.Empty<>();
        }
        return result;
    }
}
