/*
 * Keeps the video services in a static list built once when the class loads, Vimeo before YouTube.
 * It resolves a URL to info without network access through the first service that supports it.
 * Loading the class needs the app container's context for the YouTube key.
 */
package app.video.source;

import app.di.AppContainer;

import java.util.ArrayList;
import java.util.List;

public class VideoServiceRegistry {
    public static List<VideoService> services = new ArrayList<VideoService>(2) {{
        add(new VimeoService());
        add(new YouTubeService(AppContainer.getInstance().appContext));
    }};

    public static VideoInfo resolve(String youtubeUrl) {
        for (VideoService service : services) {
            if (service.supports(youtubeUrl)) {
                return service.createFromUrl(youtubeUrl);
            }
        }

        throw new RuntimeException("Service not matched");
    }
}
