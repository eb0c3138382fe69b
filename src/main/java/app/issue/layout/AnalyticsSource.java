package app.issue.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * A media region on a page (video, audio, YouTube, image gallery): where it sits, what it plays
 * and the analytics category its events are logged under. Read from the layout's mediaRegion
 * elements, or from the JSON that LayoutFileListener stores them in.
 */
public class AnalyticsSource {

    /**
     * The kind of media, also the category analytics events of the media are logged under.
     */
    public enum AnalyticsCategory {
        video, audio, youtube, imageGallery
    }

    public int pageNumber;
    public PageRect bounds;
    public AnalyticsCategory category;
    /** The address the media plays from: the video URL, else the web view URL. */
    public String url;
    public String videoUrl;
    public String webViewUrl;
    public String thumbnail;
    public String xmlPrefix;
    public List<String> galleryLinks;
    public String caption;
    public String credit;

    private static Paint boxPaint;

    public AnalyticsSource() {
    }

    /**
     * Reads a region as LayoutFileListener stores it (media_type is the category's ordinal).
     */
    public AnalyticsSource(JsonObject obj) {
        pageNumber = obj.get("page_number").getAsInt();
        bounds = PageRect.parse(obj.get("layout_rect").getAsString());
        xmlPrefix = getString(obj, "xml_prefix");
        thumbnail = getString(obj, "thumbnail");
        videoUrl = getString(obj, "video_url");
        webViewUrl = getString(obj, "web_view_url");
        category = AnalyticsCategory.values()[obj.get("media_type").getAsInt()];
        if (obj.has("gallery_links")) {
            galleryLinks = new ArrayList<>();
            for (JsonElement link : obj.getAsJsonArray("gallery_links")) {
                galleryLinks.add(link.getAsString());
            }
        }
        url = videoUrl != null ? videoUrl : webViewUrl;
    }

    private static String getString(JsonObject obj, String name) {
        JsonElement value = obj.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * A region whose media is played from the network gets a media block of its own.
     */
    public boolean isRemote() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the region's box at position, its size scaled by factor; a null paint uses the
     * region's own outline paint.
     */
    public void draw(Canvas canvas, Paint paint, float factor, RectF position) {
        if (paint == null) {
            if (boxPaint == null) {
                boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                boxPaint.setStyle(Paint.Style.STROKE);
                boxPaint.setColor(Color.argb(160, 0, 120, 215));
            }
            paint = boxPaint;
        }
        canvas.drawRect(position.left, position.top,
                position.left + bounds.width * factor, position.top + bounds.height * factor, paint);
    }

    /** Returns true when a finished player was taken off the parent; a plain region has none. */
    public boolean closeIfFinished(ViewGroup parent) {
        return false;
    }

    /** Lets a player fill its parent; a plain region has none. */
    public void fillParent() {
    }

    /** Takes a player off the parent; a plain region has none. */
    public void detachVideo(ViewGroup parent) {
    }

    /**
     * Collects the regions of one page from its mediaRegion elements: attributes type (a category
     * name), rect, url, web_view_url, thumbnail, xml_prefix, caption, credit, and link children
     * for a gallery. The list stays null until the first region ends.
     */
    public static class Parser {
        public List<AnalyticsSource> regions = null;
        public AnalyticsSource region;

        public Parser(final File layoutDir, Element regionNode) {
            regionNode.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    region = new AnalyticsSource();
                    String type = attributes.getValue("type");
                    for (AnalyticsCategory c : AnalyticsCategory.values()) {
                        if (c.name().equalsIgnoreCase(type)) {
                            region.category = c;
                        }
                    }
                    region.bounds = PageRect.parse(attributes.getValue("rect"));
                    region.videoUrl = attributes.getValue("url");
                    region.webViewUrl = attributes.getValue("web_view_url");
                    region.thumbnail = attributes.getValue("thumbnail");
                    if (region.thumbnail != null && !region.isAddress(region.thumbnail)) {
                        region.thumbnail = new File(layoutDir, region.thumbnail).getPath();
                    }
                    region.xmlPrefix = attributes.getValue("xml_prefix");
                    region.caption = attributes.getValue("caption");
                    region.credit = attributes.getValue("credit");
                    region.url = region.videoUrl != null ? region.videoUrl : region.webViewUrl;
                }
            });

            regionNode.getChild("link").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (region.galleryLinks == null) {
                        region.galleryLinks = new ArrayList<>();
                    }
                    region.galleryLinks.add(body.trim());
                }
            });

            regionNode.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (regions == null) {
                        regions = new ArrayList<AnalyticsSource>();
                    }
                    regions.add(region);
                }
            });
        }
    }

    private boolean isAddress(String value) {
        return value.startsWith("http://") || value.startsWith("https://");
    }
}
