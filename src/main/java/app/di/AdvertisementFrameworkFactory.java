/*
 * Provider that hands out the AdViewFactory kept in a FrameworkHolder and throws
 * NullPointerException instead of returning null.
 */
package app.di;

import app.feed.ad.factory.AdViewFactory;
import javax.inject.Provider;

public final class AdvertisementFrameworkFactory implements Provider {
    public final FrameworkHolder holder;

    public AdvertisementFrameworkFactory(FrameworkHolder frameworkHolder) {
        this.holder = frameworkHolder;
    }

    /**
     * Static form that get() delegates to; it returns the holder's final framework field, so every
     * call yields the same factory object.
     */
    public static AdViewFactory provideFramework(FrameworkHolder frameworkHolder) {
        AdViewFactory adViewFactory = frameworkHolder.framework;
        if (adViewFactory != null) {
            return adViewFactory;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // Provider
    public Object get() {
        return provideFramework(this.holder);
    }
}
