package app.core.net;

/**
 * Events posted on the app's event bus about network state.
 */
public final class NetEvents {

    private NetEvents() {
    }

    /**
     * The hotspot status changed.
     */
    public enum Hotspot {
        CHANGED
    }
}
