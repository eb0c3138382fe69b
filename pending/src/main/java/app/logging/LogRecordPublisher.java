package app.logging;

import java.util.logging.FileHandler;
import java.util.logging.LogRecord;

import s1.c.d0.e;

/**
 * Writes each log record to the tree's file handler, dropping records while the handler is not yet
 * open or failed to open.
 */
public final class LogRecordPublisher implements e<LogRecord> {

		public final FileLogTree tree;

	@Override
	public final void accept(LogRecord rec) {
		FileHandler fileHandler = this.tree.fileHandler;
		if (fileHandler != null)
			fileHandler.publish(rec);
	}

	public LogRecordPublisher(FileLogTree tree) {
		this.tree = tree;
	}
}
