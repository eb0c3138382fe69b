/*
 * Writes each record through the tree's FileHandler on the io scheduler; while fileHandler is
 * null, because setup failed or hasn't run, records are dropped.
 */
package app.logging;

import java.util.logging.FileHandler;
import java.util.logging.LogRecord;

import io.reactivex.functions.Consumer;

public final class LogRecordPublisher implements Consumer<LogRecord> {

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
