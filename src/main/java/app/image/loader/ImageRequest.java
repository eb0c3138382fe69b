package app.image.loader;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

/**
 * A thumbnail image request: the width it asks for (0 or less for the default size) and the
 * Glide request that loads it for a view. Copies are made with clone() to ask for another width.
 */
public abstract class ImageRequest implements Cloneable {
    public int width;
    public ImageLoaderManager.ScaleMode scaleMode = ImageLoaderManager.ScaleMode.None;

    public abstract RequestBuilder<Bitmap> load(View view);

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

            return null;
        }
    }
}
