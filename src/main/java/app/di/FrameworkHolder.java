/*
 * Holds one AdViewFactory; the constructor rejects null with a NullPointerException whose message
 * is "framework".
 */
package app.di;

import app.feed.ad.factory.AdViewFactory;

import java.util.Objects;

public final class FrameworkHolder {
    public final AdViewFactory framework;

    public FrameworkHolder(AdViewFactory adViewFactory) {
        Objects.requireNonNull(adViewFactory, "framework");
        this.framework = adViewFactory;
    }
}
