/*
 * GlideUrl that downloads from one address but reports a separate string as its cache key.
 * Equality covers both the URL and that key.
 */
package app.pdf.glide;

import com.bumptech.glide.load.model.GlideUrl;


import java.util.Objects;

public class ThumbnailModel extends GlideUrl {

    public String thumbnailUrl;

    public ThumbnailModel(String url, String thumbnailUrl) {
        super(url);
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Example: baseUrl "base/" and id "7" give the URL "base/7" and the cache key "thumbnail7".
     */
    public static GlideUrl create(String baseUrl, String id) {
        return new ThumbnailModel(
            baseUrl + id,
            "thumbnail" + id
        );
    }

    // returns the thumbnail url instead of the base url
    @Override public String getCacheKey() {
        return thumbnailUrl;
    }

    @Override public boolean equals(Object o) {
        if (this == o)
            return true;
        // The class must match exactly, so a subclass instance never equals a ThumbnailModel.
        if (o == null || ThumbnailModel.class != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        ThumbnailModel that = (ThumbnailModel) o;
        return Objects.equals(thumbnailUrl, that.thumbnailUrl);
    }

    @Override public int hashCode() {
        // Mixes the superclass hash with the thumbnail key, following the same two parts equals
        // compares.
        return Objects.hash(super.hashCode(), thumbnailUrl);
    }

    /**
     * Uses the superclass's URL, not the thumbnail URL that getCacheKey() returns.
     */
    @Override public String toString() {
        return super.getCacheKey();
    }

}
