package app.logging;

import android.content.Context;
import android.util.Log;

import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import s1.c.j0.b;
import s1.c.p;

/**
 * Buffers records in a subject and writes them to disk on a background scheduler, so callers never
 * block on file I/O.
 */
public class FileLogTree extends LogRouter.LogTree {

    public final b<LogRecord> logSubject = new b<>();
    public FileHandler fileHandler;

	/**
	 * The file is opened when the pipeline subscribes, here in the constructor; write errors are
	 * only printed.
	 */
	public FileLogTree(Context context) {
		p<LogRecord> observed = this.logSubject.m(s1.c.i0.a.c);
		s1.c.d0.a emptyAction = s1.c.e0.b.a.c;
		// opens the log file on subscribe, then writes every record to it
		new s1.c.e0.e.e.g<>(observed, new FileHandlerSetup(this, context), emptyAction)
				.o(
						new LogRecordPublisher(this),
						Throwable::printStackTrace,
						emptyAction,
						s1.c.e0.b.a.d);
	}

	@Override
	public void write(int priority, String tag, String message) {
		switch (priority) {
			case Log.INFO:
				logSubject.c(new LogRecord(Level.INFO, tag + ": " + message));
				break;
			case Log.WARN:
				logSubject.c(new LogRecord(Level.WARNING, tag + ": " + message));
				break;
			case Log.ERROR:
				logSubject.c(new LogRecord(Level.SEVERE, tag + ": " + message));
				break;
			// DEBUG, VERBOSE and ASSERT all map to Level.ALL.
			default:
				logSubject.c(new LogRecord(Level.ALL, tag + ": " + message));
		}
	}

}
