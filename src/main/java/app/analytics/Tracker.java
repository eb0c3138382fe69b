package app.analytics;

import app.analytics2.EventTracker;

/**
 * One analytics tracker of the start-up parameters: the initializer asks each for its EventTracker
 * and registers it.
 */
public interface Tracker {
    EventTracker provideTracker();
}
