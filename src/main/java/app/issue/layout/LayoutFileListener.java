/*
 * When a layout element ends, this moves the parsed pages from the section parser into the layout,
 * then either saves media regions to a file or restores them from it. With load false, it
 * serialises each media region to a JSON string and writes an array of those strings to the file.
 * With load true, it reads that file back, rebuilds each region and adds it to its page's content
 * items, or adds a media block instead for remote regions. Both modes share one format, in which
 * each array entry is a JSON object encoded as a string.
 */
package app.issue.layout;

import android.sax.EndElementListener;

import app.di.AppContainer;
import app.io.FileUtils;
import app.parse.section.SectionParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class LayoutFileListener implements EndElementListener {
    public final IssueLayout layout;
    public final SectionParser source;
    public final boolean load;
    public final File file;



    public LayoutFileListener(IssueLayout layout, SectionParser source,
                              final boolean load, final File offlineAnalyticsFile) {
        this.layout = layout;
        this.source = source;
        this.load = load;
        this.file = offlineAnalyticsFile;
    }

    @Override
    public void end() {
        layout.pages = source.pages;
        // The parser drops its reference, so the list is held by the layout alone.
        source.pages = null;
        if (!load) {
            // With no regions, nothing is written and the file is left untouched.
            if (source.mediaRegions != null && source.mediaRegions.size() > 0) {
                final JSONArray mediaRegionArray = new JSONArray();

                for (AnalyticsSource mediaRegion : source.mediaRegions) {
                    final JsonObject mediaRegionObject = new JsonObject();
                    mediaRegionObject.addProperty("page_number", mediaRegion.pageNumber);
                    final PageRect rect = mediaRegion.bounds;
                    // Bounds are saved as one space-separated string; left 10, top 20, width 300,
                    // height 150 give "10 20 300 150".
                    mediaRegionObject.addProperty("layout_rect", rect.left + " " + rect.top + " " + rect.width + " " + rect.height);
                    if (mediaRegion.xmlPrefix != null) {
                        mediaRegionObject.addProperty("xml_prefix", mediaRegion.xmlPrefix);
                    }
                    if (mediaRegion.thumbnail != null) {
                        mediaRegionObject.addProperty("thumbnail", mediaRegion.thumbnail);
                    }
                    if (mediaRegion.videoUrl != null) {
                        mediaRegionObject.addProperty("video_url", mediaRegion.videoUrl);
                    }
                    if (mediaRegion.webViewUrl != null) {
                        mediaRegionObject.addProperty("web_view_url", mediaRegion.webViewUrl);
                    }
                    // The category is saved as its enum ordinal, so reordering that enum changes
                    // how saved files read back.
                    mediaRegionObject.addProperty("media_type", mediaRegion.category.ordinal());
                    if (mediaRegion.galleryLinks != null) {
                        final JsonArray galleryLinks = new JsonArray();
                        for (String link : mediaRegion.galleryLinks) {
                            galleryLinks.add(link);
                        }
                        mediaRegionObject.add("gallery_links", galleryLinks);
                    }
                    // Each object is added as its JSON text, not as a nested object.
                    mediaRegionArray.put(mediaRegionObject.toString());
                }

                FileUtils.writeString(mediaRegionArray.toString(), file);
            }
        } else {
            JsonArray mediaRegionArray = null;
            try {
                JsonParser jsonParser = new JsonParser();
                mediaRegionArray = jsonParser.parse(FileUtils.readStream(new FileInputStream(file)).toString()).getAsJsonArray();

                for (JsonElement jsonElement : mediaRegionArray) {

                    // Each array element is a string holding JSON, hence this second parse.
                    JsonObject mediaRegionObject = jsonParser.parse(jsonElement.getAsString()).getAsJsonObject();
                    AnalyticsSource mediaRegion = new AnalyticsSource(mediaRegionObject);
                    // pageNumber is 1-based. A value of 0, or one past the page count, throws; the
                    // catch below then stops the loop, leaving earlier regions attached.
                    IssuePage page = layout.pages.get(mediaRegion.pageNumber - 1);
                    if (page.contentItems == null) {
                        page.contentItems = new ArrayList<AnalyticsSource>();
                    }

                    if (mediaRegion.isRemote()) {
                        final MediaBlock mediaBlock =
                                AppContainer.getInstance().pageFactory.createPage(mediaRegion);
                        page.contentItems.add(mediaBlock);
                    } else {
                        page.contentItems.add(mediaRegion);
                    }

                }
            } catch (Exception e) {
                // Any failure, including a missing file, is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

}
