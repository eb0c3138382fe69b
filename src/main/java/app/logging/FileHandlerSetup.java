/*
 * Opens the rotating log files for a FileLogTree once, when the tree subscribes to its record
 * stream, and stores the handler on the tree.
 */
package app.logging;

import android.content.Context;

import app.dialog.StorageUtils;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class FileHandlerSetup implements Consumer<Disposable> {

		public final FileLogTree tree;
		public final Context context;

	@Override
	public final void accept(Disposable disposable) {
		try {
			File logsDir = new File(StorageUtils.getFallbackDirectory(this.context), "logs");
			logsDir.mkdir();
			// The pattern log%g rotates over log0, log1 and log2 of at most 5,242,880 bytes each,
			// appending across restarts, and FileHandler keeps a .lck lock file beside them. On
			// any failure fileHandler stays null and records are dropped.
			this.tree.fileHandler = new FileHandler(
					(new File(logsDir, "log%g")).getAbsolutePath(),
					// log file size, bytes
					5 * 1024 * 1024,
					// files count
					3,
					// append
					true);
			this.tree.fileHandler.setFormatter(new SimpleFormatter());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public FileHandlerSetup(FileLogTree tree, Context context) {
		this.tree = tree;
		this.context = context;
	}
}
