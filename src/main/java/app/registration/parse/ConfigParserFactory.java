/*
 * Provider creating a fresh ConfigParser per get; SingletonHolder holds the single shared factory
 * instance.
 */
package app.registration.parse;

import javax.inject.Provider;

public final class ConfigParserFactory implements Provider {

    public static final class SingletonHolder {
        public static final ConfigParserFactory INSTANCE = new ConfigParserFactory();
    }

    @Override
    public Object get() {
        return new ConfigParser();
    }
}
