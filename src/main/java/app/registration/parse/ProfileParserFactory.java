/*
 * Provider that creates a new ProfileParser on every get; SingletonHolder exposes one shared
 * instance of the factory.
 */
package app.registration.parse;

import javax.inject.Provider;

public final class ProfileParserFactory implements Provider {

    public static final class SingletonHolder {
        public static final ProfileParserFactory INSTANCE = new ProfileParserFactory();
    }

    @Override
    public Object get() {
        return new ProfileParser();
    }
}
