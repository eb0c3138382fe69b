package app.config.flags;

/**
 * Switches of the build that its code reads as static calls.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * Page images are fetched from the service's image server (the thumbnail URL it names); off,
     * a page URL has no server part.
     */
    public static boolean useServiceUrl() {
        return true;
    }
}
