/*
 * Shows a preview image of a page in a frame that holds two image containers, loading the image
 * with Glide either from a URL or, when a PDF loader and the article's library item are present,
 * as a rendered PDF page. loadPage ignores a repeated URL, cancels the previous request and scales
 * the result to fill the preview's width or height. It then either shows the image directly or
 * hands it to runnables that slide and fade between the two containers. animateVisibility fades
 * the whole preview in or out, and initViews must have inflated the layout before either is used.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.evsanor.elpaisandroid.R;

import app.feed.card.PreviewAlphaListener;
import app.feed.card.PreviewAnimateRunnable;
import app.feed.card.PreviewFadeListener;
import app.feed.card.PreviewHideRunnable;
import app.feed.card.PreviewShowRunnable;
import app.issue.layout.Article;
import app.pdf.glide.scaled.PdfPageScaledModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.pageslider.filter.ImageLoader;

public class AnimatedPagePreview extends FrameLayout {

    public ImageView preview1;
    public ImageView preview2;
    public View container1;
    public View container2;
    /**
     * The pending Glide request; a new loadPage cancels it before starting another.
     */
    public FutureTarget request;
    /**
     * URL of the last requested page, used to ignore repeated loads; it is cleared on failure so
     * the same URL can be tried again.
     */
    public String currentUrl;
    public ImageLoader pdfController;

    public AnimatedPagePreview(Context context) {
        super(context);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setPdfDocumentController(ImageLoader pdfController) {
        this.pdfController = pdfController;
    }

    /**
     * Combines a horizontal translation and an alpha change over one duration; the vertical
     * offsets are always 0, and the AnimationSet shares its interpolator across both animations.
     */
    public static AnimationSet createPageAnimation(AnimatedPagePreview t, float fromX, float toX, float fromA, float toA, int duration) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(fromX, toX, 0, 0);
        AlphaAnimation translate1 = new AlphaAnimation(fromA, toA);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(translate1);
        animationSet.setDuration(duration);
        return animationSet;
    }

    public void loadPage(Article article, String url, boolean leftToRight, boolean animate) {

        if (url == null || url.equals(currentUrl)) return;

        if (request != null) {
            request.cancel(true);
        }
        currentUrl = url;
        // A non-null pdfController together with an issue that has a library item renders
        // article.frame from the PDF; otherwise the URL is loaded as an image. Submitting with
        // Integer.MIN_VALUE in both dimensions is Glide's request for the original size.
        request = Glide.with(preview2.getContext())
                .load((pdfController != null
                        && article.issue != null && article.issue.getLibraryItem() != null) ?
                        new PdfPageScaledModel(pdfController, article.frame, false, false) : url)
                .listener(new Holder() {
                    @Override
                    public boolean onLoadFailed(GlideException GlideException, Object o, Target target, boolean b) {
                        // Returning false leaves Glide's own failure handling in place after the
                        // hide is posted.
                        currentUrl = null;
                        post(new PreviewHideRunnable(this));

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                        Drawable drawable = (Drawable) o;

                        final int width = preview1.getWidth();
                        final int height = preview1.getHeight();

                        // A zero size means the view has not been laid out yet, and the drawable
                        // is then used unscaled.
                        if (width != 0 && height != 0) {
                            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();

                            Matrix matrix = new Matrix();
                            float scaleX = (float) width / bm.getWidth();
                            float scaleY = (float) height / bm.getHeight();
                            float dx = 0;

                            // a wider bitmap is fitted to the view height and centered horizontally,
                            // otherwise it is fitted to the view width
                            if (bm.getWidth() * height > bm.getHeight() * width) {
                                scaleX = scaleY = (float) height / (float) bm.getHeight();
                                dx = 0.5f * (width - scaleX * bm.getWidth());
                            } else {
                                scaleY = scaleX;
                            }

                            // For a 400x600 view and an 800x1000 bitmap, 800*600 exceeds 1000*400,
                            // so the scale is 0.6, the drawn width is 480 and dx is -40, cutting
                            // 40 pixels from each side. A 400x1000 bitmap instead keeps scale 1
                            // and is cut at the bottom.
                            matrix.setScale(scaleX, scaleY);
                            matrix.postTranslate((int) (dx + .5f), 0);

                            // Draws into a new bitmap of exactly the view's size, keeping the
                            // source config or falling back to RGB_565 when the source reports
                            // none; detaching the canvas afterwards drops its reference to the
                            // bitmap.
                            bm = Bitmap.createBitmap(width, height,
                                    bm.getConfig() != null ? bm.getConfig() : Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(bm);

                            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), matrix, paint);
                            canvas.setBitmap(null);
                            drawable = new BitmapDrawable(preview1.getResources(), bm);
                        }

                        if (!animate) {
                            preview1.post(new PreviewShowRunnable(this, drawable));

                        } else {
                            // With a 600-pixel-wide preview, half is 300. When leftToRight, the
                            // first set moves from 0 to -300 and fades out over 400 ms, and the
                            // second comes from 300 to 0 and fades in over 266 ms; the other
                            // direction mirrors both.
                            int half = preview1.getWidth() / 2;
                            AnimationSet in = createPageAnimation(AnimatedPagePreview.this, 0, leftToRight ? -half : half, 1, 0, 400);
                            AnimationSet out = createPageAnimation(AnimatedPagePreview.this, !leftToRight ? -half : half, 0, 0, 1, 266);
                            in.setAnimationListener(new PreviewFadeListener(this, drawable));
                            container1.post(new PreviewAnimateRunnable(this, drawable, in, out));
                        }

                        // When not animating, returning true tells Glide the listener handled the
                        // resource, so the target is not notified; when animating, the target is
                        // still notified.
                        return !animate;
                    }
                }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * The float values drive ValueAnimator.ofFloat, and each update goes to PreviewAlphaListener.
     * VISIBLE is applied when the animation starts so a fade-in can be seen, and GONE only when it
     * ends so a fade-out plays out first.
     */
    public final void animateVisibility(final int visibility, int duration, float... values) {
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(values);
        alphaAnim.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.addUpdateListener(new PreviewAlphaListener(this));
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (visibility == View.VISIBLE) {
                    setVisibility(visibility);
                    container1.setVisibility(visibility);
                    container2.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (visibility == View.GONE) {
                    container1.setVisibility(visibility);
                    container2.setVisibility(visibility);
                    setVisibility(visibility);
                }
            }
        });
        alphaAnim.start();
    }

    /**
     * Every constructor calls this, so the four view fields are set before any load or animation;
     * the layout must contain all four ids.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);
        preview1 = findViewById(R.id.page_preview_1);
        preview2 = findViewById(R.id.page_preview_2);
        container1 = findViewById(R.id.page_preview_container_1);
        container2 = findViewById(R.id.page_preview_container_2);
    }

    /**
     * Listener of one page load; the runnables it posts reach the preview through it.
     */
    public abstract class Holder extends PageSwitcher implements RequestListener {
        public final AnimatedPagePreview preview = AnimatedPagePreview.this;
    }

    /**
     * What a finished page fade hands the new page to.
     */
    public class PageSwitcher {
        public final AnimatedPagePreview owner = AnimatedPagePreview.this;
    }
}
