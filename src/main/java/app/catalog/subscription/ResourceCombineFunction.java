/*
 * Combines the service subscription state with the bundle list resource through AppUtils.zip for
 * the loader's catalog chain; FilterBundlesConsumer reads the state and the list back out of the
 * resulting pair.
 */
package app.catalog.subscription;

import app.dialog.Resource;
import app.view.util.AppUtils;

import io.reactivex.functions.BiFunction;

public final class ResourceCombineFunction<T1, T2, R> implements BiFunction {
    public static final ResourceCombineFunction INSTANCE = new ResourceCombineFunction<>();

    @Override
    public Object apply(Object o, Object o1) {
        Resource articleItem3 = (Resource) o;
        Resource articleItem4 = (Resource) o1;
        return AppUtils.zip(articleItem3, articleItem4);
    }
}
