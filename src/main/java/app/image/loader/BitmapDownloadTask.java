/*
 * Loads a remote image for an ImageView through a disk cache and passes it to the binding for
 * display. The cache file sits in the "radio" storage subdirectory, named by
 * ImageLoaderManager.hashUrl. A missing or undecodable file is refilled by downloading into a
 * temporary sibling, decoding that, and moving it over the cache file. isStillValid is checked
 * between the slow steps so that a rebound view or a cancelled task stops early. The callback goes
 * to the main handler only when a bitmap was shown.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.catalog.net.ServiceRequest;
import app.dialog.StorageUtils;
import app.io.FileUtils;
import app.view.util.AppUtils;

import java.io.File;

public class BitmapDownloadTask extends BitmapTask {

    public final Runnable callback;
    public final String url;

    public BitmapDownloadTask(ImageView imageView, String url, Runnable callback) {
        super("BitmapDownloaderTask");

        this.url = url;
        this.callback = callback;
        // The url doubles as the view tag, so a later task binding the same view with another url
        // makes this one stale; true clears the old image at once.
        binding.bind(imageView, url, true);
    }


    @Override
    public void run() {
        if (!binding.isViewTagged()) {
            return;
        }

        Bitmap bitmap = null;

        File f = new File(StorageUtils.getSubDirectory("radio"), ImageLoaderManager.hashUrl(url));
        if (f.exists() && f.length() > 0) {
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        }

        if (bitmap == null) {
            String loadingUrl = url;

            try {
                if (isStillValid()) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    Bitmap decoded = null;
                    // Second try at the cache file with RGB_565, which takes two bytes per pixel
                    // instead of the default four, after the plain decode returned null.
                    if (f.exists() && f.length() > 0) {
                        try {
                            decoded = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                        } catch (Throwable e) {
                            // an unreadable cache file is downloaded again
                        }
                    }

                    if (isStillValid()) {
                        if (decoded == null) {
                            if (AppUtils.isOnline()) {
                                // Downloading into a separate file means the cache file is
                                // replaced only after downloadFile reports success.
                                File tempFile = new File(f.getParent(), f.getName() + "_tmp");
                                if (ServiceRequest.downloadFile(null, loadingUrl, tempFile)) {
                                    if (!isStillValid()) {
                                        return;
                                    }

                                    try {
                                        if (tempFile.exists() && tempFile.length() > 0) {
                                            decoded = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
                                            FileUtils.moveFile(tempFile, f, false);
                                        }
                                    } catch (Throwable e) {
                                    }
                                }
                                // Runs whether or not the download, decode or move succeeded.
                                tempFile.delete();
                                if (isStillValid()) {
                                    bitmap = decoded;
                                }
                            }
                        } else {
                            bitmap = decoded;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (binding.isViewTagged()) {
            if (bitmap != null) {
                binding.showBitmap(bitmap);
                AppUtils.getMainHandler().post(callback);
            }
        }
    }
}
