/*
 * Mutable record of a video's id, title, thumbnail, link, pixel size and provider name.
 */
package app.video.source;

public class VideoInfo {
    public String videoId;
    public String title;
    public String thumbnailUrl;
    public String url;
    public int width;
    public int height;

    public String provider;
}
