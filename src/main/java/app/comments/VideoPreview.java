/*
 * Adds a video url to an artifact preview. ArtifactPreview.parse creates it when video metadata
 * exists and calls readExtra with that metadata.
 */
package app.comments;

import com.google.gson.JsonObject;

import app.view.util.AppUtils;

public class VideoPreview extends ArtifactPreview {
    public String videoUrl;

    public VideoPreview() {
    }

    @Override
    public void readExtra(JsonObject item) {
        // parse extra
        if (item.has("VideoId")) {
            AppUtils.getInt(item, "VideoMetaType");
            String videoId = AppUtils.getString(item, "VideoId");
            videoUrl = AppUtils.getString(item, "VideoUrl");
        } else if (item.has("videoId")) {
            AppUtils.getInt(item, "videoMetaType");
            String videoId = AppUtils.getString(item, "videoId");
            videoUrl = AppUtils.getString(item, "videoUrl");
        }

    }
}
