/*
 * Resolves sample links with VideoServiceRegistry and checks provider, id and thumbnail. A
 * vimeo.com link gives its numeric id and a vimeocdn thumbnail, while watch, youtu.be and embed
 * links give the same 11-character id.
 */
package app.video.source;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video link is given to Vimeo when it names it, else to YouTube, which takes only an 11-character id. */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceRegistryTest {

    @Test
    public void linksPickTheirServiceAndId() {
        VideoInfo vimeo = VideoServiceRegistry.resolve("https://vimeo.com/76979871");
        assertEquals("Vimeo", vimeo.provider);
        assertEquals("76979871", vimeo.videoId);
        assertEquals("https://i.vimeocdn.com/video/76979871_640.jpg", vimeo.thumbnailUrl);

        // The v parameter ends at the ampersand, so t=42 stays out of the id.
        VideoInfo watch = VideoServiceRegistry.resolve("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42");
        assertEquals("YouTube", watch.provider);
        assertEquals("dQw4w9WgXcQ", watch.videoId);
        assertEquals("http://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg", watch.thumbnailUrl);
        assertEquals("dQw4w9WgXcQ", VideoServiceRegistry.resolve("https://youtu.be/dQw4w9WgXcQ").videoId);
        assertEquals("dQw4w9WgXcQ", VideoServiceRegistry.resolve("https://www.youtube.com/embed/dQw4w9WgXcQ?rel=0").videoId);

        // A too-short id, and a link without a scheme, each resolve to an empty id rather than
        // failing.
        assertEquals("", VideoServiceRegistry.resolve("https://youtu.be/short").videoId);
        assertEquals("", VideoServiceRegistry.resolve("youtu.be/dQw4w9WgXcQ").videoId);
    }
}
