package app.images.cache;

import app.dialog.StorageUtils;
import app.image.loader.ImageLoaderManager;
import app.issue.layout.PageInfo;
import app.view.util.AppUtils;

import java.io.File;

/**
 * Downloaded images kept on disk: one file an image URL, named by the URL's hash, in the "images"
 * folder of the cache directory.
 */
public class ImageFileCache {

    /**
     * The file that holds (or will hold) the page region's image at the given width; a width of 0
     * keeps the server's width. The file may not exist yet.
     */
    public static File getFile(PageInfo item, int width, boolean thumbnail) {
        String url = AppUtils.createPageUrl(item, width, thumbnail);
        return new File(StorageUtils.getSubDirectory("images"), ImageLoaderManager.hashUrl(url));
    }
}
