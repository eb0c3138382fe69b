/*
 * SAX end-of-element callback that turns the element text into a license URL for the LibraryItem
 * in the shared Holder, appending app version, device and thumbnail parameters, and adds it to
 * that item's licenseUrls.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.dialog.Holder;
import app.image.loader.ThumbnailSizes;
import app.view.util.AppUtils;

import java.util.Locale;

public class ActivationUrlBuilder implements EndTextElementListener {
    public final Service service;
    /**
     * Holds the LibraryItem being parsed, or null for an element that was not kept.
     */
    public final Holder target;

    public ActivationUrlBuilder(MyLibraryCatalog outer, Holder target, Service service) {
        this.target = target;
        this.service = service;
    }

    @Override
    public void end(String body) {
        // Builds an activation URL from the element text only when a LibraryItem is current.
        if (target.value != null) {
            // The element text is the URL prefix, and the arguments fill the placeholders in
            // order: app version, activation number, device id hash, 768 for thumbnailWidth, then
            // the ThumbnailSizes.nearestWidth of the slider image height divided by
            // AppUtils.density for the optionalParameters slot; Locale.US keeps the %d digits
            // ASCII.
            String url = String.format(Locale.US, "%s&clientVer=%s&activationNumber=%s&ClientNumber=%d&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=%d&optionalParameters=true||%s|1&statistics=", body, AppContainer.getInstance().deviceSettings.appVersionName, service.activationNumber, Integer.valueOf(AppContainer.getInstance().deviceSettings.idHashCode()), Integer.valueOf(768), Integer.valueOf(ThumbnailSizes.nearestWidth((int) (AppContainer.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height) / AppUtils.density))));
            ((LibraryItem) target.value).licenseUrls.add(url);
        }
    }
}
