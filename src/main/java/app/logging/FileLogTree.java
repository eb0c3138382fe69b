/*
 * Turns routed log lines into java.util.logging records and writes them to rotating files away
 * from the caller's thread. write pushes each record into a PublishSubject, whose records reach
 * LogRecordPublisher on the io scheduler and go out through the FileHandler that FileHandlerSetup
 * stores in fileHandler.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class FileLogTree extends LogRouter.LogTree {

    public final PublishSubject<LogRecord> logSubject = PublishSubject.create();
    public FileHandler fileHandler;

	public FileLogTree(Context context) {
		Observable<LogRecord> observed = this.logSubject.observeOn(Schedulers.io());
		// opens the log file on subscribe, then writes every record to it
		observed.doOnSubscribe(new FileHandlerSetup(this, context))
				.subscribe(
						new LogRecordPublisher(this),
						Throwable::printStackTrace);
	}

	@Override
	public void write(int priority, String tag, String message) {
		// Only INFO, WARN and ERROR map to matching levels; DEBUG, VERBOSE and ASSERT become
		// Level.ALL. For example, WARN with tag Net and message timeout gives a WARNING record
		// "Net: timeout".
		switch (priority) {
			case Log.INFO:
				logSubject.onNext(new LogRecord(Level.INFO, tag + ": " + message));
				break;
			case Log.WARN:
				logSubject.onNext(new LogRecord(Level.WARNING, tag + ": " + message));
				break;
			case Log.ERROR:
				logSubject.onNext(new LogRecord(Level.SEVERE, tag + ": " + message));
				break;
			default:
				logSubject.onNext(new LogRecord(Level.ALL, tag + ": " + message));
		}
	}

}
