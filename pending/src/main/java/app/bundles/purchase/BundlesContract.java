package app.bundles.purchase;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import c1.o;
import c1.v.b.l;

import app.dialog.Resource;
import app.image.loader.PageImageRequest;
import app.paywall.model.BundlePaymentOptionsItem;
import app.payment.PurchaseFlow;

import java.util.List;

/**
 * Bundle purchase screen contract: observable items and title, page preview loading and a manual
 * refresh on top of PurchaseFlow.
 */
public interface BundlesContract extends PurchaseFlow {
    LiveData<Resource<List<BundlePaymentOptionsItem<?>>>> getItems();

    LiveData<String> getTitle();

    void loadPreview(Activity activity, PageImageRequest pageImageRequest, l<? super Bitmap, o> lVar);

    void refresh();
}
