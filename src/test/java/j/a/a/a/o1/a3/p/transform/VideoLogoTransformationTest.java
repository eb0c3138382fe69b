/*
 * Runs VideoLogoTransformation on a 60 by 80 red bitmap with a Glide bitmap pool and checks that
 * the output is a live 30 by 20 bitmap.
 */
package j.a.a.a.o1.a3.p.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed card's image transformation. */
@RunWith(RobolectricTestRunner.class)
public class VideoLogoTransformationTest {

    /** The drawn result is handed back ready to show, not recycled. */
    @Test
    public void theTransformedImageCanBeShown() {
        Bitmap source = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // Glide's BitmapPoolAdapter pools nothing: put recycles what it is given. A result that
        // was handed back to the pool would show up as recycled. 30 and 20 are the target width
        // and height.
        Bitmap result = new VideoLogoTransformation().transform(new BitmapPoolAdapter(), source, 30, 20);
        assertFalse(result.isRecycled());
        // The output takes the requested size, not the source's 60 by 80.
        assertEquals(30, result.getWidth());
        assertEquals(20, result.getHeight());
    }
}
