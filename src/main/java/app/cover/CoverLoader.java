package app.cover;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.image.loader.ImageLoaderManager;
import app.image.loader.PageImageRequest;
import app.image.loader.ThumbnailSizes;

/**
 * Loads cover images into recycled views, using the view tag to drop stale results.
 */
public final class CoverLoader {

    public LoaderCallback listener;

    public final void loadCover(View view, NewspaperInfo newspaperInfo,
            Function1<? super Bitmap, Unit> completion) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(newspaperInfo, "newspaperInfo");
        Objects.requireNonNull(completion, "completion");

        // The tag marks which item the view currently shows; rebinding the view replaces it.
        int hash = newspaperInfo.hashCode();
        view.setTag(hash);

        ViewTreeObserver observer = view.getViewTreeObserver();

        // defer loading until the view is about to be drawn
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // A view detached before it was drawn (a cell of a screen that closed) loads nothing:
                // its own observer is not the window's that holds this listener, which it can
                // remove only once attached again.
                if (!view.isAttachedToWindow()) {
                    return true;
                }
                ViewTreeObserver observer = view.getViewTreeObserver();
                // One-shot listener: it removes itself on the first pre-draw.
                observer.removeOnPreDrawListener(this);

                // Skip if the view was rebound to another item before drawing.
                if (Objects.equals(view.getTag(), hash)) {
                    CoverLoader.this.load(view, newspaperInfo, completion);
                }

                // Returning true lets the frame draw.
                return true;
            }
        });
    }

    /**
     * Requests a bitmap sized to the view's width, which is known by pre-draw.
     */
    private void load(View view, NewspaperInfo newspaperInfo, Function1<? super Bitmap, Unit> completion) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(newspaperInfo, "newspaperInfo");
        Objects.requireNonNull(completion, "completion");

        PageImageRequest request = new PageImageRequest(newspaperInfo);
        // Rounds the view width to a supported thumbnail width.
        request.width = ThumbnailSizes.nearestWidth(view.getWidth());

        ImageLoaderManager.ScaleMode scaleMode = ImageLoaderManager.ScaleMode.None;

        // the callback delivers the image only while the view still carries this tag
        int hash = newspaperInfo.hashCode();;
        view.setTag(hash);

        LoaderCallback listener = this.listener;
        // With no listener nothing is requested and completion is never called.
        if (listener != null) {
            listener.load(request, new TagCheckedBitmapCallback(view, hash, completion));
        }
    }

    public interface LoaderCallback {
        void load(PageImageRequest request, Function1<? super Bitmap, Unit> completion);
    }
}
