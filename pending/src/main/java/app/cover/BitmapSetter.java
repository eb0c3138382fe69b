package app.cover;

import android.graphics.Bitmap;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

/**
 * Adapter function that sets a non-null bitmap on the captured cell.
 */
public final class BitmapSetter extends m implements l {

    public final PublicationCell cell;

    public BitmapSetter(PublicationCell cell) {
        super(1);

        this.cell = cell;
    }

    @Override
    public Object g(Object value) {
        Bitmap bitmap = (Bitmap) value;
        k.e(bitmap, "bitmap");
        cell.setBitmap(bitmap);
        // The function returns the unit value and no result.
        return o.a;
    }
}
