/*
 * Provider that assembles a UserProfileRepository from five injected dependencies: the request
 * config, the response cache and three XML readers. These are ProfileParser for the account
 * status, ConfigParser for registration fields and ProfileData for credit-card update replies.
 * Each get pulls every dependency anew from its provider and passes them by position, so the
 * constructor's parameter order must match.
 */
package app.registration.modules;

import app.purchase.cache.ResponseCache;
import app.purchase.xml.DqRequestConfig;
import app.registration.parse.ConfigParser;
import app.registration.parse.ProfileData;
import app.registration.parse.ProfileParser;

import javax.inject.Provider;

public final class ProfileModuleFactory implements Provider {
    public final Provider<DqRequestConfig> profileProvider;
    public final Provider<ResponseCache> responseCacheProvider;
    public final Provider<ProfileParser> profileParserProvider;
    public final Provider<ConfigParser> configParserProvider;
    public final Provider<ProfileData> profileDataProvider;

    public ProfileModuleFactory(Provider<DqRequestConfig> profileProvider, Provider<ResponseCache> responseCacheProvider, Provider<ProfileParser> profileParserProvider, Provider<ConfigParser> configParserProvider, Provider<ProfileData> profileDataProvider) {
        this.profileProvider = profileProvider;
        this.responseCacheProvider = responseCacheProvider;
        this.profileParserProvider = profileParserProvider;
        this.configParserProvider = configParserProvider;
        this.profileDataProvider = profileDataProvider;
    }

    /**
     * Static shortcut equal to the constructor, taking the providers in the same order.
     */
    public static ProfileModuleFactory create(Provider<DqRequestConfig> profileProvider, Provider<ResponseCache> responseCacheProvider, Provider<ProfileParser> profileParserProvider, Provider<ConfigParser> configParserProvider, Provider<ProfileData> profileDataProvider) {
        return new ProfileModuleFactory(profileProvider, responseCacheProvider, profileParserProvider, configParserProvider, profileDataProvider);
    }

    @Override
    public Object get() {
        // Arguments are evaluated left to right, so the request config provider is queried first
        // and the ProfileData provider last; a provider that throws stops the repository from
        // being built.
        return new UserProfileRepository(this.profileProvider.get(), this.responseCacheProvider.get(), this.profileParserProvider.get(), this.configParserProvider.get(), this.profileDataProvider.get());
    }
}
