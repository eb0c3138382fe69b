/*
 * Decodes a gallery image from a local path in the background and passes it to the binding. The
 * path is the view tag, and the current image stays until the new one arrives.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.issue.layout.AnalyticsSource;

public class GalleryThumbnailTask extends BitmapTask {

    public String path;

    public GalleryThumbnailTask(ImageView imageView, String path, int placeholderResId) {
        super("LoadGalleryItemTask");
        binding.bind(imageView, path, false);
        this.path = path;
    }


    @Override
    public void run() {
        Bitmap bitmap = AnalyticsSource.decodeBitmap(path);

        binding.showBitmap(bitmap);
    }
}
