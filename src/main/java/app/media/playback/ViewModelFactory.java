/*
 * Builds a new MediaViewModel on every get call, taking a fresh value from each of the three
 * injected providers at that moment.
 */
package app.media.playback;

import app.readingmap.ReadingMapTracker;
import app.dialog.ServiceRepository;
import app.media.session.PlaybackConnection;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    public final Provider<PlaybackConnection> repositoryProvider;
    public final Provider<ServiceRepository> playerServiceProvider;
    public final Provider<ReadingMapTracker> analyticsProvider;

    /**
     * The providers are kept in the order the view model's constructor takes them: playback
     * connection, service repository and reading map tracker.
     */
    public ViewModelFactory(Provider<PlaybackConnection> aVar, Provider<ServiceRepository> aVar2, Provider<ReadingMapTracker> aVar3) {
        this.repositoryProvider = aVar;
        this.playerServiceProvider = aVar2;
        this.analyticsProvider = aVar3;
    }

    @Override
    public Object get() {
        return new MediaViewModel(this.repositoryProvider.get(), this.playerServiceProvider.get(), this.analyticsProvider.get());
    }
}
