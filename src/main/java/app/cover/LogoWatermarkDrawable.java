/*
 * A drawable that draws an image centred on its canvas at a chosen width, keeping the image's
 * aspect ratio. When no image is set, it draws a shared faint logo instead.
 */
package app.cover;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;

public class LogoWatermarkDrawable extends Drawable
{
    /**
     * Loaded once, when the class is first used, and mutated so that alpha 25 changes only this
     * copy, not other users of the resource.
     */
    public static final Drawable logo = AppContainer.getInstance().appContext.getResources()
            .getDrawable(R.drawable.logotype_stack_transparent).mutate();

    static {
        logo.setAlpha(25);
    }

    public Drawable image;
    public int width = 0;

    @Override
    public void draw(Canvas canvas) {
        Drawable image = this.image;

        if (image == null) {
            image = logo;
        }

        int drawnWidth = width == 0 ? (int)(canvas.getWidth() / 2f) : width;
        // Height follows the aspect ratio: a 200x100 logo drawn at width 200 is 100 high.
        int drawnHeight = (int)(image.getIntrinsicHeight() * drawnWidth * 1.0f /
                image.getIntrinsicWidth());
        Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Centring, for example a 400x300 canvas with a 200x100 image gives bounds left 100, top
        // 100, right 300, bottom 200.
        bounds.left = (canvas.getWidth() - drawnWidth) / 2;
        bounds.right = bounds.left + drawnWidth;

        bounds.top = (canvas.getHeight() - drawnHeight) / 2;
        bounds.bottom = bounds.top + drawnHeight;

        image.setBounds(bounds);
        image.draw(canvas);
    }

    @Override
    public void setAlpha(int i) {
        if (image == null) {
            // A separate mutated copy is made, so the alpha is not set on the shared static logo.
            image = logo.getConstantState().newDrawable().mutate();
        }

        image.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
