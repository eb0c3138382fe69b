/*
 * Turns an artifact preview into a page item whose size is capped at the screen width and whose
 * url requests that size.
 */
package app.comments;

import app.issue.layout.PageInfo;
import app.issue.layout.PageRect;

public class PreviewItem extends PageInfo {
    public ArtifactPreview artifact;

    public PreviewItem(ArtifactPreview artifact) {
        this.artifact = artifact;
        int width = artifact.previewWidth;
        if (width > ArtifactPreview.screenWidth) width = ArtifactPreview.screenWidth;
        int height = artifact.previewHeight;
        // Height is capped by the screen width too, so the result fits a square as wide as the
        // screen.
        if (height > ArtifactPreview.screenWidth) height = ArtifactPreview.screenWidth;
        rect = new PageRect(0,0,width,height);
        // Each wNNN-hNNN token is rewritten to the capped size: with screenWidth 1080 and a 1200
        // by 800 preview, w1200-h800 becomes w1080-h800.
        url = artifact.previewUrl.replaceAll("w[0-9]+-h[0-9]+", String.format("w%s-h%s", rect.width, rect.height));
    }

    public PreviewItem(String url) {
        rect = new PageRect(0,0,0,0);
        this.url = url;
    }
}
