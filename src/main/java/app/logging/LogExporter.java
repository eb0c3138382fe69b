/*
 * Builds an encrypted export of the logs: a zip holding a logcat dump and the rotated log files,
 * encrypted with the device key into the logs sub-directory. The plain zip is removed once
 * encrypted, and both files are marked for deletion on exit.
 */
package app.logging;

import android.content.Context;

import app.dialog.StorageUtils;
import app.di.AppContainer;
import app.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.zip.ZipOutputStream;

public class LogExporter implements Callable<File> {

    @Override
    public File call() throws Exception {

        final Context context = AppContainer.getInstance().appContext;

        final File zipFile = new File(StorageUtils.getFallbackDirectory(context), "" + System.currentTimeMillis());
        zipFile.deleteOnExit();
        final ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

        try {
            // The -d flag dumps the current logcat buffer and exits, so the read ends; any failure
            // here is printed and the file logs are still added.
            final String command = "logcat -d -v long";
            final Process process = Runtime.getRuntime().exec(command);
            final InputStream inputStream = new BufferedInputStream(process.getInputStream());
            try {
                FileUtils.addToZip(out, "logcat", inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            final File logsDir = new File(StorageUtils.getFallbackDirectory(context), "logs");
            // This is the same logs directory that FileHandlerSetup writes to, and the filter
            // leaves out FileHandler lock files.
            final String[] fileNames = logsDir.list(new LogFileFilter(this));
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    final InputStream inputStream = new FileInputStream(new File(logsDir, fileName));
                    try {
                        FileUtils.addToZip(out, fileName, inputStream);
                    } finally {
                        inputStream.close();
                    }
                }
            }
        } finally {
            // Closing finishes the zip before it is read back for encryption.
            out.close();
        }
        final String prefix = "Logs";
        final File encryptedFile = new File(StorageUtils.getSubDirectory("logs"), prefix + " " + new Date());
        try {
            // processFile reports errors only by printing, so the returned file may be missing or
            // incomplete.
            new FileEncryptor(null).processFile(zipFile, encryptedFile, true, AppContainer.getInstance().deviceSettings.getEncryptionKey());
        } finally {
            zipFile.delete();
        }
        encryptedFile.deleteOnExit();
        return encryptedFile;
    }

}
