/*
 * Contract each video provider fulfils: URL matching, offline info building and network lookup.
 */
package app.video.source;

public interface VideoService {
    VideoInfo fetchInfo(String url);

    boolean supports(String youtubeUrl);

    VideoInfo createFromUrl(String videoUrl);
}
