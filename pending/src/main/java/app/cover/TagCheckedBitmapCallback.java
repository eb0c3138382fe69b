package app.cover;

import android.graphics.Bitmap;
import android.view.View;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * Calls the wrapped callback only if the view still carries the same tag.
 */
public final class TagCheckedBitmapCallback extends m implements l {

    public final View view;
    public final int tag;
    public final l callback;

    public TagCheckedBitmapCallback(View view, int tag, l callback) {
        super(1);

        this.view = view;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public Object g(Object value) {
        Bitmap image = (Bitmap) value;
        k.e(image, "image");

        // A view recycled for another item now carries a different tag, so its late image is
        // dropped.
        if (k.a(view.getTag(), tag)) {
            callback.g(image);
        }
        return o.a;
    }
}
