/*
 * Kotlin function object that takes an Activity and a requested width and loads a page image of
 * the held newspaper with Glide. The resulting bitmap goes through a BitmapTarget into the view
 * model's cover LiveData. The view model and newspaper info are kept in public fields, because
 * BitmapTarget reads the view model back through this object.
 */
package app.payment;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;

import app.image.loader.ImageLoaderManager;
import app.image.loader.PageImageRequest;
import app.image.loader.ThumbnailSizes;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class GlideRequestLambda extends Lambda<Unit> implements Function2<Activity, Integer, Unit> {

    public GlideRequestLambda(PaymentViewModel presenter, NewspaperInfo newspaperInfo) {
        // super(2) records the arity of this two-argument function for the Kotlin runtime.
        super(2);
        this.presenter = presenter;
        this.newspaperInfo = newspaperInfo;
    }

    @Override
    public Unit invoke(Activity p1, Integer p2) {
        Activity glideRequest = (Activity) p1;
        int width = ((Number) p2).intValue();

        PageImageRequest request = new PageImageRequest(this.newspaperInfo);
        // The raw width is snapped to a supported thumbnail width with ThumbnailSizes.nearestWidth
        // before the request is built.
        request.width = ThumbnailSizes.nearestWidth(width);
        ImageLoaderManager.ScaleMode scaleMode = ImageLoaderManager.ScaleMode.None;
        RequestBuilder<Bitmap> builder = request.loadForActivity(glideRequest);
        // The new target keeps a reference to this lambda so that it can reach the view model when
        // the bitmap arrives.
        builder.into(new BitmapTarget(this));

        return Unit.INSTANCE;
    }

    public final PaymentViewModel presenter;
    public final NewspaperInfo newspaperInfo;
}
