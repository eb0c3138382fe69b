package app.readingmap;

import app.dialog.TaskExecutor;

/**
 * Keeps reading-map frames in the store, under their type, until they can be sent.
 */
public final class ReadingMapLogTask extends TaskExecutor.CancelableTask {
    public final ReadingMapDispatcher dispatcher;
    public final int type;
    public final String message;

    public ReadingMapLogTask(ReadingMapDispatcher dispatcher, String name, int type, String message) {
        super(name);
        this.dispatcher = dispatcher;
        this.type = type;
        this.message = message;
    }

    @Override
    public void run() {
        this.dispatcher.store(this.type, this.message);
    }
}
