/*
 * Run on the UI thread after AdShowAction posts it. It makes a blurred copy of the article
 * snapshot with RenderScript, then cross-fades the ad background from the sharp snapshot to the
 * blurred copy. When no snapshot exists the blur is skipped and the fade ends on an empty
 * drawable.
 */
package app.articles.interstitial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

public final class BlurredBackgroundRunnable implements Runnable {
    public final ArticlesView articlesView;
    public final BitmapDrawable blurDrawable;
    public final Bitmap bitmap;
    public final ImageView adBackground;

    public BlurredBackgroundRunnable(ArticlesView articlesView, BitmapDrawable blurDrawable, Bitmap bitmap, ImageView adBackground) {
        this.articlesView = articlesView;
        this.blurDrawable = blurDrawable;
        this.bitmap = bitmap;
        this.adBackground = adBackground;
    }

    @Override
    public final void run() {
        Resources resources = this.articlesView.getResources();
        Bitmap blurredBitmap = null;
        if (this.bitmap != null) {
            Context context = this.articlesView.getContext();
            // The copy gives the output allocation a bitmap with the snapshot's size and config,
            // so input and output allocations match.
            blurredBitmap = Bitmap.createBitmap(this.bitmap);
            RenderScript renderScript = RenderScript.create(context);
            // U8_4 matches the four 8-bit channels of the ARGB_8888 snapshot made in AdShowAction.
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation input = Allocation.createFromBitmap(renderScript, this.bitmap);
            Allocation output = Allocation.createFromBitmap(renderScript, blurredBitmap);
            // Repeated passes at the maximum radius deepen the blur
            for (int i = 0; i <= 10; i++) {
                blur.setRadius(25.0f);
                blur.setInput(input);
                blur.forEach(output);
                output.copyTo(blurredBitmap);
                input = output;
            }
        }
        // TransitionDrawable shows layer 0 first and fades to layer 1, so the background moves
        // from the sharp snapshot set earlier to the blurred bitmap over 500 ms.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{this.blurDrawable, new BitmapDrawable(resources, blurredBitmap)});
        transitionDrawable.startTransition(500);
        this.adBackground.setBackground(transitionDrawable);
    }
}
