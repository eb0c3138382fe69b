/*
 * Wraps a bitmap completion and forwards the image only if the view still carries the tag it had
 * when the request began.
 */
package app.cover;

import android.graphics.Bitmap;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

public final class TagCheckedBitmapCallback extends Lambda implements Function1 {

    public final View view;
    public final int tag;
    public final Function1 callback;

    public TagCheckedBitmapCallback(View view, int tag, Function1 callback) {
        super(1);

        this.view = view;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        Bitmap image = (Bitmap) value;
        Objects.requireNonNull(image, "image");

        // The tag is boxed to an Integer for the comparison; a view that has since been tagged for
        // another newspaper drops the image.
        if (Objects.equals(view.getTag(), tag)) {
            callback.invoke(image);
        }
        return Unit.INSTANCE;
    }
}
