/*
 * Provider returning a new, empty ConfigData on every get, reachable through the shared
 * SingletonHolder instance.
 */
package app.registration.parse;

import javax.inject.Provider;

public final class ConfigDataFactory implements Provider {

    public static final class SingletonHolder {
        public static final ConfigDataFactory INSTANCE = new ConfigDataFactory();
    }

    @Override
    public Object get() {
        return new ConfigData();
    }
}
