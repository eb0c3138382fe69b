/*
 * Hand-wired Dagger component for the radio feature. The constructor builds each provider in
 * dependency order, passing in the providers it calls, so a provider has to be created after the
 * ones it takes. Providers wrapped in DoubleCheck.provider return the same instance on every get
 * after the first. The context, media connection, service manager, reading-map and view-model
 * providers are not wrapped, so they build or fetch on each call. The Builder requires a core
 * component before build().
 */
package app.radio.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import j.a.a.a.config.PushRequestClient;
import j.a.a.a.config.ServerConfig;
import app.di.AppComponent2;
import app.di.AppModule;
import app.di.ApplicationModule;
import app.di.ContextFactory;
import app.di.ContextModule;
import app.di.NetworkMonitorFactory;
import app.di.ViewModelFactoryModule;
import app.di.ViewModelModule;
import app.dialog.ServiceRepository;
import app.media.playback.MediaViewModel;
import app.media.playback.ViewModelFactory;
import app.media.session.PlaybackConnection;
import app.net.info.GeneralAppInfo;
import app.newspaper.repository.NewspaperRepository;
import app.radio.repository.RadioRepository;
import app.readingmap.ReadingMapTracker;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class RadioComponent implements ComponentFactory {
    public Provider<Context> contextProvider;
    public Provider<PlaybackConnection> mediaComponentProvider;
    public Provider<ServiceRepository> serviceManagerProvider;
    public Provider<ReadingMapTracker> radioDataProvider;
    public Provider<MediaViewModel> radioSourceProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;
    public Provider<ViewModelFactoryModule> viewModelFactory;
    public Provider<GeneralAppInfo> appConfigProvider;
    public Provider<ServerConfig> settingsProvider;
    public Provider<PushRequestClient> requestHelperProvider;
    public Provider<NewspaperRepository> newspaperMapperProvider;
    public Provider<RadioRepository> radioRepositoryProvider;

    public RadioComponent(RadioModule radioModule, AppModule appModule,
                          ProviderModule providerModule, RepositoryModule repositoryModule,
                          RadioComponentMarker marker) {

        // The context, app info, server settings and request client all come from the core graph's
        // app module.
        this.contextProvider = new ContextFactory(appModule);
        this.mediaComponentProvider = new MediaComponentProvider(radioModule, contextProvider);
        this.serviceManagerProvider = new ServiceManagerProvider(radioModule);
        this.radioDataProvider = new RadioDataProvider(radioModule);
        this.radioSourceProvider = new ViewModelFactory(mediaComponentProvider,
                serviceManagerProvider, radioDataProvider);
        // The map is sized for one entry, matching the single MediaViewModel binding put below.
        MapProviderFactory.Builder builder = MapProviderFactory.builder(1);
        builder.put(MediaViewModel.class, radioSourceProvider);
        MapProviderFactory providerMapFactory = builder.build();
        this.providerMap = providerMapFactory;

        viewModelFactory =
                DoubleCheck.provider((Provider<ViewModelFactoryModule>)
                        new ViewModelModule(providerMapFactory));

        this.appConfigProvider =
                DoubleCheck.provider((Provider<GeneralAppInfo>)
                        new ApplicationModule(appModule));

        this.settingsProvider =
                DoubleCheck.provider((Provider<ServerConfig>)
                        new ContextModule(appModule, contextProvider));

        // The request client depends on the context, app info and settings providers, so those
        // three are built first.
        this.requestHelperProvider =
                DoubleCheck.provider((Provider<PushRequestClient>)
                        new NetworkMonitorFactory(appModule, contextProvider, appConfigProvider,
                                settingsProvider));

        this.newspaperMapperProvider =
                DoubleCheck.provider(new NewspaperMapperProvider(providerModule));

        // Built last because it needs both the request client and newspaper repository providers;
        // all three are cached, so one repository is shared by every caller.
        this.radioRepositoryProvider =
                DoubleCheck.provider((Provider<RadioRepository>)
                        new RadioRepositoryProvider(repositoryModule,
                                requestHelperProvider, newspaperMapperProvider));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Stands for the builder's access to the constructor; it carries nothing.
     */
    static final class RadioComponentMarker {
    }

    /**
     * Takes the core graph, whose app module supplies the context, app info, server settings and
     * request client here; the radio modules themselves hold no state.
     */
    public static final class Builder {
        private AppComponent2 coreComponent;

        private Builder() {
        }

        /**
         * A null core component is rejected here, not at build time.
         */
        public Builder coreComponent(AppComponent2 coreComponent) {
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }

        public RadioComponent build() {
            // build fails if coreComponent was never set; the three radio modules are new empty
            // instances, and the marker is passed as null.
            Preconditions.checkBuilderRequirement(coreComponent, AppComponent2.class);
            return new RadioComponent(new RadioModule(), coreComponent.networkModule,
                    new ProviderModule(), new RepositoryModule(), null);
        }
    }
}
