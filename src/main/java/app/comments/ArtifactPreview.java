/*
 * Builds preview descriptions for media artifacts from JSON that may use PascalCase or camelCase
 * keys. parse picks the key style by which artifact-id key is present and creates a VideoPreview
 * when a video-meta object exists. It then fills the shared fields and lets readExtra add the
 * subclass fields. The two JSON constructors read only the artifact id and the file id.
 * screenWidth is read once when the class loads, and PreviewItem uses it to cap preview sizes.
 */
package app.comments;

import android.net.Uri;

import com.google.gson.JsonObject;

import app.di.AppContainer;
import app.view.util.AppUtils;

public class ArtifactPreview {
    /**
     * Width in pixels of the screen, taken from the application context that AppContainer holds
     * when this class is initialized.
     */
    public static final int screenWidth = AppUtils.getScreenSize(AppContainer.getInstance().appContext.getApplicationContext()).x;

    public String objectId;
    public long artifactId;
    public String previewUrl;
    public int previewWidth;
    public int previewHeight;

    public ArtifactPreview() {
    }

    // Accepts both the PascalCase and the camelCase form of the preview JSON
    public static ArtifactPreview parse(JsonObject item) {
        // Stays null when item has neither id key, so callers get null back.
        ArtifactPreview artifactPreview = null;
        boolean isInstagramVideo = false;
        JsonObject videoMeta = null;
        if (item.has("ArtifactId")) {
            videoMeta = AppUtils.getJsonObject(item, "VideoMeta");
            isInstagramVideo = videoMeta != null;
            artifactPreview = isInstagramVideo ? new VideoPreview() : new ArtifactPreview();

            // parse base
            artifactPreview.objectId = AppUtils.getString(item, "ObjectId");
            artifactPreview.artifactId = AppUtils.getLong(item, "ArtifactId");
            artifactPreview.previewUrl = AppUtils.getString(item, "PreviewUrl");
            // Without a meta object the size stays 0 by 0.
            JsonObject previewMeta = AppUtils.getJsonObject(item, "PreviewMeta");
            if (previewMeta != null) {
                artifactPreview.previewWidth = AppUtils.getInt(previewMeta, "Width");
                artifactPreview.previewHeight = AppUtils.getInt(previewMeta, "Height");
            }
        } else if (item.has("artifactId")) {
            videoMeta = AppUtils.getJsonObject(item, "videoMeta");
            isInstagramVideo = videoMeta != null;
            artifactPreview = isInstagramVideo ? new VideoPreview() : new ArtifactPreview();

            // parse base
            artifactPreview.objectId = AppUtils.getString(item, "objectId");
            artifactPreview.artifactId = AppUtils.getLong(item, "artifactId");
            artifactPreview.previewUrl = AppUtils.getString(item, "previewUrl");
            JsonObject previewMeta = AppUtils.getJsonObject(item, "previewMeta");
            if (previewMeta != null) {
                artifactPreview.previewWidth = AppUtils.getInt(previewMeta, "width");
                artifactPreview.previewHeight = AppUtils.getInt(previewMeta, "height");
            }
        }

        // readExtra runs after the base fields are set, so the subclass sees a filled object.
        if (isInstagramVideo) {
            artifactPreview.readExtra(videoMeta);
        }
        return artifactPreview;
    }

    /**
     * Hook for subclasses; the base preview has no extra fields.
     */
    public void readExtra(JsonObject videoMeta) {

    }

    public ArtifactPreview(JsonObject item, Uri contentUri) {
        // FileId supplies objectId here, while parse uses ObjectId. If the id key is present but
        // FileId is missing, get returns null and the call throws.
        if (item.has("ArtifactId")) {
            artifactId = item.get("ArtifactId").getAsLong();
            objectId = item.get("FileId").getAsString();
            item.get("Uri").getAsString();
        } else if (item.has("artifactId")) {
            artifactId = item.get("artifactId").getAsLong();
            objectId = item.get("fileId").getAsString();
            item.get("uri").getAsString();
        }
    }

    /**
     * Reads the same keys as the two-argument constructor.
     */
    public ArtifactPreview(JsonObject item) {
        if (item.has("ArtifactId")) {
            artifactId = item.get("ArtifactId").getAsLong();
            objectId = item.get("FileId").getAsString();
            item.get("Uri").getAsString();
        } else if (item.has("artifactId")) {
            artifactId = item.get("artifactId").getAsLong();
            objectId = item.get("fileId").getAsString();
            item.get("uri").getAsString();
        }
    }
}
