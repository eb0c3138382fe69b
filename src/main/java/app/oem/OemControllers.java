package app.oem;

import app.channel.holder.NewsfeedViewHolderFactory;
import app.di.AppContainer;

/**
 * Picks the feed's view-holder factory for this build, kept on the service locator for the feed
 * adapters that take it from there.
 */
public final class OemControllers {

    private OemControllers() {
    }

    /**
     * This build draws its feeds with the default holders.
     */
    public static NewsfeedViewHolderFactory newControllerFor(AppContainer container) {
        return new NewsfeedViewHolderFactory();
    }
}
