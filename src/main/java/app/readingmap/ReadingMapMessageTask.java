/*
 * A named, cancelable task that holds one message and a dispatcher, both fixed at construction.
 * When the executor runs it, it passes the message to the dispatcher's send.
 */
package app.readingmap;

import app.dialog.TaskExecutor;

/**
 * Sends one reading-map message.
 */
public final class ReadingMapMessageTask extends TaskExecutor.CancelableTask {
    public final ReadingMapDispatcher dispatcher;
    public final String message;

    public ReadingMapMessageTask(ReadingMapDispatcher dispatcher, String name, String message) {
        super(name);
        this.dispatcher = dispatcher;
        this.message = message;
    }

    @Override
    public void run() {
        this.dispatcher.send(this.message);
    }
}
