package app.client.mobile.base.ui.avatar.contract;

import java.util.List;

/**
 * The view that shows an issue's page thumbnails; its presenter hands it the pages to show.
 */
public interface PagesHost {

    /**
     * Thumbnail URLs of an issue's pages in page order, and whether the issue reads right to left.
     */
    final class PagesInfo {
        public final List<String> urls;
        public final boolean rtl;

        public PagesInfo(List<String> urls, boolean rtl) {
            this.urls = urls;
            this.rtl = rtl;
        }
    }
}
