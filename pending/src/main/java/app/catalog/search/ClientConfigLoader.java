package app.catalog.search;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.net.ClientConfigService;

/**
 * Loads the image and download URL templates from client config for the current service.
 */
public final class ClientConfigLoader implements s1.c.d0.a {
    public final MultiCatalogSearchVM owner;

    @Override
    public final void run() {
        Service service = j.b.c.a.a.f("ServiceLocator.getInstance()");
        // Without a current service both templates keep their earlier values.
        if (service != null) {
            MultiCatalogSearchVM multiCatalogSearchVM = this.owner;
            // Blocks the calling thread until each config value arrives.
            Object template = ClientConfigService.getImageUrlTemplate(service).f();
            c1.v.c.k.d(template, "ClientConfigService.getT\u2026rl(service).blockingGet()");
            multiCatalogSearchVM.searchText = (String) template;
            this.owner.download_image_url_template = (String) ClientConfigService.getDownloadImageUrlTemplate(service).f();
        }
    }

    public ClientConfigLoader(MultiCatalogSearchVM multiCatalogSearchVM) {
        this.owner = multiCatalogSearchVM;
    }
}
