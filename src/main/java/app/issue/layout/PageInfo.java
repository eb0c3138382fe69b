/*
 * Describes one content region (its id, rectangle, caption, byline and owning article) and
 * resolves its URL lazily. getUrl picks among three forms: the config loader's name plus the
 * region key when no issue is attached, the service URL with the region key, or the service URL
 * with the region GUID and issue id. equals and hashCode both use that computed URL, so comparing
 * instances can trigger blocking lookups. The nested PageParser builds instances either from SAX
 * callbacks, which fire start, then rect, then end for each element, or from a JSON object.
 */
package app.issue.layout;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import app.catalog.net.ImageUrls;
import app.comments.ConfigLoader;
import app.di.AppContainer;
import app.util.ValueUtils;
import app.view.util.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

public class PageInfo {
    public long id;
    public PageRect rect;
    public String url;
    public Article issue;
    public UUID regionGuid;
    public String regionKey;
    public ArticleLabel caption;
    public ArticleLabel byline;

    public PageInfo() {
    }


    /**
     * Shallow copy: rect, issue, caption and byline are shared with the source.
     */
    public PageInfo(PageInfo page) {
        this.id = page.id;
        this.rect = page.rect;
        this.url = page.url;
        this.issue = page.issue;
        this.regionGuid = page.regionGuid;
        this.regionKey = page.regionKey;
        this.caption = page.caption;
        this.byline = page.byline;
    }

    /**
     * Gives null unless billing is active and a default service exists; otherwise it blocks until
     * the thumbnail URL single emits.
     */
    public static String getServiceUrl() {
        Service service = null;
        if (AppContainer.getInstance().getBillingClient().isActive()) {
            service = AppContainer.getInstance().getSyncManager().getDefaultService();
        }
        String url = null;
        if (service != null) {
            url = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
        }
        return url;
    }

    public static String appendRegionKey(String url, String regionKey) {
        // A null or empty key gives null instead of the bare url.
        if (TextUtils.isEmpty(regionKey)) {
            return null;
        }
        String uriPart;
        try {
            // Example: key "a b" and url "u" give "u?regionKey=a+b", because URLEncoder encodes
            // spaces as plus signs.
            uriPart = "?regionKey=" + URLEncoder.encode(regionKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            uriPart = "?regionKey=" + regionKey;
        }

        return url + uriPart;
    }

    public String getUrl() {
        if (url == null) {
            // This is the Issue behind the owning Article, not the Article itself.
            Issue article = null;
            if (this.issue != null) {
                article = this.issue.issue;
            }

            // With no issue, the URL is the config name with the key appended directly. If the
            // config subject has no value yet, url stays null and the next call tries again.
            if (article == null && this.regionKey != null) {
                final ConfigLoader configLoader = ConfigLoader.getConfigSubject().getValue();
                if (configLoader != null) {
                    url = configLoader.name + this.regionKey;
                }
            } else {
                // Reached when an issue exists or the region key is null.
                final String serviceUrl = getServiceUrl();
                if (!TextUtils.isEmpty(serviceUrl)) {
                    // A region key takes precedence over the GUID form even when an issue exists.
                    if (regionKey != null) {
                        url = appendRegionKey(serviceUrl, regionKey);
                    } else if (article != null) {
                        // Without a region key the url needs the article id; with no article the
                        // url stays null.
                        url = String.format("%s?regionguid=%s&file=%s", serviceUrl, this.regionGuid, article.getId());
                    }
                }
            }
        }
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PageInfo pageInfo = (PageInfo) o;

        // Fields are compared in this order: id, computed URL, rect, GUID, key, caption, byline,
        // then the owning article's subtitle. The article is compared only through its subtitle.
        if (id != pageInfo.id) return false;

        if (!ValueUtils.equalsSafe(this.getUrl(), pageInfo.getUrl()))
            return false;

        if (!ValueUtils.equalsSafe(rect, pageInfo.rect))
            return false;
        if (!ValueUtils.equalsSafe(regionGuid, pageInfo.regionGuid))
            return false;
        if (!ValueUtils.equalsSafe(regionKey, pageInfo.regionKey))
            return false;
        if (!ValueUtils.equalsSafe(caption, pageInfo.caption))
            return false;

        if (!ValueUtils.equalsSafe(byline, pageInfo.byline))
            return false;


        final String subtitle = issue != null ? issue.subtitle : null;
        final String otherSubtitle = pageInfo.issue != null ? pageInfo.issue.subtitle : null;

        if (!ValueUtils.equalsSafe(subtitle, otherSubtitle))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The long id is cut to its low 32 bits.
        int result = (int) id;

        final String url = getUrl();
        // Uses the same lazily computed URL as equals, so a hash taken before the URL resolves
        // differs from one taken after.
        result = 31 * result + (url != null ? url.hashCode() : 0);

        result = 31 * result + (rect != null ? rect.hashCode() : 0);

        result = 31 * result + (regionGuid != null ? regionGuid.hashCode() : 0);

        result = 31 * result + (regionKey != null ? regionKey.hashCode() : 0);

        result = 31 * result + (caption != null ? caption.hashCode() : 0);

        result = 31 * result + (byline != null ? byline.hashCode() : 0);

        // A non-null issue with a null subtitle hashes like a null issue, as equals treats that
        // subtitle as null.
        result = 31 * result + (issue != null && issue.subtitle != null ? issue.subtitle.hashCode() : 0);

        return result;
    }

    /**
     * Collects PageInfo objects from an android.sax element. start creates a page, the rect child
     * fills its rectangle, and end attaches caption and byline before appending the page to pages.
     */
    public static class PageParser {

        public final ArticleLabel.TextBuilder caption;
        public final ArticleLabel.TextBuilder byline;
        /**
         * Set by the caller before parsing; each page started afterwards links to this article.
         */
        public Article issue;
        public PageInfo page;
        /**
         * Stays null until the first page ends, so callers must handle a null list when no page
         * appeared.
         */
        public List<PageInfo> pages = null;

        public PageParser(final Element element) {
            caption = new ArticleLabel.TextBuilder(element.getChild("caption"));
            byline = new ArticleLabel.TextBuilder(element.getChild("byline"));

            element.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes atts) {
                    page = new PageInfo();
                    // A missing regionguid or id attribute throws, which aborts the SAX parse.
                    page.regionGuid = UUID.fromString(atts.getValue("regionguid"));
                    page.id = Long.valueOf(atts.getValue("id"));
                    page.issue = issue;
                }
            });

            element.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // Relies on start having already created the page for this element.
                    page.rect = PageRect.parse(body);
                }
            });

            element.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    page.caption = caption.build();
                    page.byline = byline.build();

                    if (pages == null) {
                        pages = new ArrayList<PageInfo>();
                    }

                    pages.add(page);
                    // Resets the builders' text so this page's caption and byline do not carry
                    // into the next page.
                    caption.label.text = null;
                    byline.label.text = null;
                }
            });
        }

        /**
         * Builds a page from a JSON object, accepting keys in either capitalisation.
         */
        public static PageInfo parse(final JsonObject obj) {
            final PageInfo page = new PageInfo();

            final String[] idKeys = new String[]{"Id", "id"};
            JsonPrimitive idPrimitive = null;
            // Takes the first of "Id" or "id" that is present. A number becomes the id and a
            // string becomes the region key, so {"Id": 42} sets id 42 while {"id": "r7"} sets
            // regionKey "r7".
            for (String key : idKeys) {
                final JsonElement idElement = AppUtils.getJsonElementByPath(obj, key);
                idPrimitive = idElement != null ? idElement.getAsJsonPrimitive() : null;

                if (idPrimitive != null) {
                    break;
                }
            }

            if (idPrimitive != null) {
                if (idPrimitive.isNumber()) {
                    page.id = idPrimitive.getAsLong();
                } else if (idPrimitive.isString()) {
                    try {
                        page.regionKey = idPrimitive.getAsString();
                    } catch (Exception ignored) {
                    }
                }
            }

            JsonElement element = obj.get("Byline");
            if (element != null && !element.isJsonNull()) {
                page.byline = new ArticleLabel(element.getAsString());
            }

            // The caption comes from Title or caption, falling back to Text when neither is
            // non-empty.
            String title = AppUtils.getFirstString(obj, null, "Title", "caption");
            if (title != null && !TextUtils.isEmpty(title)) {
                page.caption = new ArticleLabel(title);
            } else {
                element = obj.get("Text");
                if (element != null && !element.isJsonNull()) {
                    // title is null or empty in this branch, so the label is built from "Text".
                    page.caption = new ArticleLabel(element.getAsString());
                }
            }

            // Width and height each come from the first of three keys found; the rectangle is
            // always placed at origin 0,0.
            int width = AppUtils.getFirstInt(obj, 0, -1, "Width", "width", "size.width");
            int height = AppUtils.getFirstInt(obj, 0, -1, "Height", "height", "size.height");
            page.rect = new PageRect(0, 0, width, height);

            element = obj.get("Url");
            if (element != null && !element.isJsonNull()) {
                // A JSON null "Url" leaves the url unset.
                page.url = element.getAsString();
            }

            return page;
        }
    }
}
