package app.di;

/**
 * Builder slot of AppComponent2's constructor; the graph takes its modules directly and never
 * reads it.
 */
public final class AppComponent2Builder {
    public AppComponent2Builder() {
    }
}
