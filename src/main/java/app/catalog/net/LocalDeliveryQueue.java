package app.catalog.net;

import app.net.info.AppEnvironment;

/**
 * The server environment once shutdown has been requested: nothing is resolved or sent, so the
 * server is never available and paths are handed back as they are.
 */
public final class LocalDeliveryQueue implements AppEnvironment {

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getSystemProperty(String prop) {
        return prop;
    }
}
