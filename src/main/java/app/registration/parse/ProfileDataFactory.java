/*
 * Provider returning a new ProfileData credit-card reply reader on each get, with one shared
 * factory in SingletonHolder.
 */
package app.registration.parse;

import javax.inject.Provider;

public final class ProfileDataFactory implements Provider {

    public static final class SingletonHolder {
        public static final ProfileDataFactory INSTANCE = new ProfileDataFactory();
    }

    @Override
    public Object get() {
        return new ProfileData();
    }
}
