/*
 * Accepts names that start with log and don't contain lck, so log0 passes and log0.lck is skipped.
 */
package app.logging;

import java.io.File;
import java.io.FilenameFilter;

public class LogFileFilter implements FilenameFilter {

	public LogFileFilter(LogExporter exporter) {}

	@Override
	public boolean accept(File file, String filename) {
		return filename.startsWith("log") && !filename.contains("lck");
	}

}
