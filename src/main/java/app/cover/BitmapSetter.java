/*
 * A Kotlin-style one-argument function that casts its argument to a Bitmap and passes it to the
 * held cell's setBitmap. It throws NullPointerException on null and returns Unit, which fits the
 * completion type CoverLoader.loadCover takes.
 */
package app.cover;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

public final class BitmapSetter extends Lambda implements Function1 {

    public final PublicationCell cell;

    public BitmapSetter(PublicationCell cell) {
        super(1);

        this.cell = cell;
    }

    @Override
    public Object invoke(Object value) {
        Bitmap bitmap = (Bitmap) value;
        Objects.requireNonNull(bitmap, "bitmap");
        cell.setBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
