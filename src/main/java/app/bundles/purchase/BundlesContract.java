/*
 * Contract for the bundle purchase screen's model, on top of the purchase flow it extends:
 * observable payment option items wrapped in a Resource, an observable title, a refresh trigger,
 * and a preview loader that delivers a Bitmap through a callback.
 */
package app.bundles.purchase;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.dialog.Resource;
import app.image.loader.PageImageRequest;
import app.paywall.model.BundlePaymentOptionsItem;
import app.payment.PurchaseFlow;

import java.util.List;

public interface BundlesContract extends PurchaseFlow {
    LiveData<Resource<List<BundlePaymentOptionsItem<?>>>> getItems();

    LiveData<String> getTitle();

    void loadPreview(Activity activity, PageImageRequest pageImageRequest, Function1<? super Bitmap, Unit> lVar);

    void refresh();
}
