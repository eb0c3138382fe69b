// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app.core.EventDispatcher
// and app/callbacks name it here. Only the members those use.
package app.core;

import java.util.concurrent.ThreadFactory;

/** Makes the dispatcher's background thread. */
public class EventThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "EventDispatcher");
        thread.setDaemon(true);
        return thread;
    }
}
