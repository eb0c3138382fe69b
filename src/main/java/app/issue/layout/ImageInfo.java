/*
 * Fills image size and URLs from a JSON image object through AppUtils lookups, each passing two
 * key spellings such as "Width" and "width".
 */
package app.issue.layout;

import app.view.util.AppUtils;

import com.google.gson.JsonObject;

public class ImageInfo {
	public int width, height;
	
	public String url;
	public String thumbnailUrl;
	
	public ImageInfo(JsonObject image) {
        width = AppUtils.getFirstInt(image, 0, -1, "Width", "width");
		height = AppUtils.getFirstInt(image, 0, -1, "Height", "height");
        AppUtils.getFirstString(image, null, "Title", "caption");

        url = AppUtils.getFirstString(image, null, "Url", "url");
		thumbnailUrl = AppUtils.getFirstString(image, null, "ThumbnailUrl", "thumbnail");
	}
}
