/*
 * Casts an untyped Rx stream value to a bundle list and passes it on unchanged.
 */
package app.catalog.subscription;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Types the bundle list that BundlesCallable returns, for BundlesLoadedConsumer.
 */
public final class BundlesMapper<T, R> implements Function {
    public static final BundlesMapper INSTANCE = new BundlesMapper<>();

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object o) {
        // A non-list input throws ClassCastException here, while element types go unchecked until
        // an element is read.
        return (List<Bundle>) o;
    }
}
