package app.di;

import app.feed.ad.factory.AdViewFactory;

public final class AdvertisementFrameworkFactory implements t1.a.a {
    public final FrameworkHolder holder;

    public AdvertisementFrameworkFactory(FrameworkHolder frameworkHolder) {
        this.holder = frameworkHolder;
    }

    /**
     * Fails fast with NullPointerException when the holder carries no factory, rather than handing
     * null to dependents.
     */
    public static AdViewFactory provideFramework(FrameworkHolder frameworkHolder) {
        AdViewFactory adViewFactory = frameworkHolder.framework;
        if (adViewFactory != null) {
            return adViewFactory;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override // t1.a.a
    public Object get() {
        return provideFramework(this.holder);
    }
}
