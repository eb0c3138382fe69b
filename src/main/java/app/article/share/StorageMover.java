/*
 * Moves a library item's files to a new storage directory as the body of a Completable, then
 * points the item and its database row at the new place. The work happens only when that directory
 * is still the one selected in settings. It checks free space, moves each regular file found
 * directly in the old directory, and deletes the old directories only if every move succeeded.
 * Failures are logged rather than signalled, and the emitter always completes.
 */
package app.article.share;

import app.dialog.StorageUtils;
import app.di.AppContainer;
import app.io.FileUtils;
import app.issue.download.LibraryItem;
import app.logging.LogRouter;
import app.mylibrary.db.MyLibraryItemDbAdapter;

import java.io.File;
import java.util.Objects;

public class StorageMover implements io.reactivex.CompletableOnSubscribe {
    public final File file;
    public final LibraryItem newspaper;

    public StorageMover(File file, LibraryItem libraryItem) {
        this.file = file;
        newspaper = libraryItem;
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter upstream) throws Exception {
        try {
            File storagePath = AppContainer.getInstance().getSettings().selectedDir;
            // Files are moved only when the target is the currently configured storage
            if (Objects.equals(storagePath, file)) {
                // A missing source directory is only logged; the steps below still run.
                if (!newspaper.getBaseDir(true).exists()) {
                    LogRouter.broadcast.warn("FileCleaner", "Newspaper is not available. Ignored. " + newspaper.getBaseDir(true).getAbsolutePath());
                }

                // Paths for the new place come from a clone, so the original keeps its cacheRoot
                // until all files have moved.
                LibraryItem newspaperCopy = (LibraryItem) newspaper.clone();
                newspaperCopy.cacheRoot = null;

                if (file != null) {
                    File downloadDir = newspaperCopy.issueDir(file, true);
                    // If the directory cannot be read or written, cacheRoot stays null on the
                    // clone.
                    if (file.exists() && file.canRead() && file.canWrite()) {
                        newspaperCopy.cacheRoot = downloadDir;
                    }

                }

                if (!newspaper.getBaseDir(false).equals(newspaperCopy.getBaseDir(false))) {
                    boolean isDownloading = newspaper.isDownloading();

                    try {
                        // While a download runs the item is marked kept, and the finally below
                        // clears that flag even on the early returns.
                        if (isDownloading) {
                            newspaper.markKept();
                        }

                        long requiredSpace = 0;
                        boolean allMoved = true;
                        File[] files = newspaper.getBaseDir(false).listFiles();
                        if (files != null) {
                            // Inside these loops, file names the listed entry and shadows the
                            // field; only regular files are counted and moved.
                            for (File file : files) {
                                if (file.isFile()) {
                                    requiredSpace += file.length();
                                }
                            }

                            long availableSpace = StorageUtils.getAvailableBytes(newspaperCopy.getBaseDir(true));

                            // Keep 100 MB free on top of the files being moved
                            if (availableSpace - requiredSpace < 100 * 1024 * 1024) {
                                LogRouter.broadcast.warn("FileCleaner", "Canceled. Destination storage is full");
                                return;
                            }
                            for (File file : files) {
                                if (file.isFile()) {
                                    File newFile = new File(newspaperCopy.getBaseDir(true), file.getName());
                                    LogRouter.broadcast.info("FileCleaner", "Move " + file.getAbsolutePath() + " TO " + newFile.getAbsolutePath());
                                    // Any file already at the destination is removed first so that
                                    // the move does not collide with it.
                                    newFile.delete();
                                    try {
                                        FileUtils.moveFile(file, newFile, true);
                                        // The source is deleted only after the move succeeded.
                                        file.delete();
                                    } catch (Throwable e) {
                                        allMoved = false;
                                        e.printStackTrace();
                                        LogRouter.broadcast.warn("FileCleaner", "Failed Move " + file.getAbsolutePath() + " TO " + newFile.getAbsolutePath() + " " + e.toString());
                                    }
                                }

                            }
                        }
                        // When listFiles returns null, nothing is counted or moved and allMoved
                        // stays true, so the old directories are still deleted and the new
                        // cacheRoot is saved.
                        if (!allMoved) {
                            LogRouter.broadcast.warn("FileCleaner", "Canceled. Not all files were moved");
                            return;
                        }
                        FileUtils.deleteRecursive(newspaper.getCacheDir());
                        FileUtils.deleteRecursive(newspaper.getBaseDir(false));

                        newspaper.cacheRoot = newspaperCopy.cacheRoot;
                        MyLibraryItemDbAdapter.updateItem(newspaper);
                    } finally {
                        if (isDownloading) {
                            newspaper.setKept(false);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogRouter.broadcast.warn("FileCleaner", e.toString());
        } finally {
            upstream.onComplete();
        }
    }

}
