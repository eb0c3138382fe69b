/*
 * Builds a country's flag image URL as an Rx Single. The base URL comes from
 * ImageUrls.fetchImagesUrl for the first filtered billing service, with firstOrNull passing null
 * when there is none. The map step appends a size folder and the country code.
 */
package app.image.loader;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ImageUrls;
import app.catalog2.Country;
import app.di.AppContainer;
import app.view.util.AppUtils;

import java.util.List;

import io.reactivex.Single;

public final class CountryFlagUrlProvider {

    public final Single<String> getFlagUrls(final Country country) {
        final List<Service> services = AppContainer.getInstance().getBillingClient()
                .getFilteredServices(true);
        Single<String> flagUrls = ImageUrls.fetchImagesUrl(kotlin.collections.CollectionsKt.firstOrNull(services))
                .map(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object obj) {
                        String baseUrl = (String) obj;
                        float density = AppUtils.density;
                        // flag size in pixels picked from the screen density
                        int size = density >= 3.0F ? 96 : density >= 2.0F ? 64 : !(density > 1.0F) && !AppUtils.isTablet() ? 32 : 48;
                        // For example, density 3.0 gives 96, 2.0 gives 64 and 1.5 gives 48, while
                        // 1.0 gives 32 on a phone but 48 on a tablet.
                        String code = country.code;
                        return new StringBuilder().append(baseUrl)
                                .append("flags/countries/" + size + "/" + code + ".png").toString();
                    }
                });
        return flagUrls;
    }
}
