package app.media.playback;

import app.readingmap.ReadingMapTracker;
import app.dialog.ServiceRepository;
import app.media.session.PlaybackConnection;

/**
 * Creates a MediaViewModel by taking a fresh value from each provider on every get call.
 */
public final class ViewModelFactory implements t1.a.a {
    public final t1.a.a<PlaybackConnection> repositoryProvider;
    public final t1.a.a<ServiceRepository> playerServiceProvider;
    public final t1.a.a<ReadingMapTracker> analyticsProvider;

    public ViewModelFactory(t1.a.a<PlaybackConnection> aVar, t1.a.a<ServiceRepository> aVar2, t1.a.a<ReadingMapTracker> aVar3) {
        this.repositoryProvider = aVar;
        this.playerServiceProvider = aVar2;
        this.analyticsProvider = aVar3;
    }

    @Override // t1.a.a
    public Object get() {
        // Constructor arguments are passed in this order: connection, service repository, tracker.
        return new MediaViewModel(this.repositoryProvider.get(), this.playerServiceProvider.get(), this.analyticsProvider.get());
    }
}
