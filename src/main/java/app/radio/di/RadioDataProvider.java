/*
 * Builds a new ReadingMapTracker on each get, for a session named "Radio" with the value 2,
 * dispatching through the app container's page loader; the module is only checked for null.
 */
package app.radio.di;

import app.di.AppContainer;
import app.readingmap.ReadingMapDispatcher;
import app.readingmap.ReadingMapTracker;
import app.readingmap.model.ReadingMapSession;

import java.util.Objects;

import javax.inject.Provider;

public final class RadioDataProvider implements Provider<ReadingMapTracker> {
    public final RadioModule module;

    public RadioDataProvider(RadioModule module) {
        this.module = module;
    }

    @Override
    public ReadingMapTracker get() {
        Objects.requireNonNull(module);
        ReadingMapSession session = new ReadingMapSession("Radio", 2);
        ReadingMapDispatcher dispatcher = AppContainer.getInstance().getPageLoader();
        return new ReadingMapTracker(session, dispatcher);
    }
}
