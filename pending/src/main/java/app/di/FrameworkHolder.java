package app.di;

import app.feed.ad.factory.AdViewFactory;

import c1.v.c.k;

/**
 * Carries the ad view factory supplied when the component is assembled.
 */
public final class FrameworkHolder {
    public final AdViewFactory framework;

    public FrameworkHolder(AdViewFactory adViewFactory) {
        k.e(adViewFactory, "framework");
        this.framework = adViewFactory;
    }
}
