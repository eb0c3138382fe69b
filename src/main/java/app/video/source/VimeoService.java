/*
 * Vimeo provider that claims any URL containing vimeo.com and takes the video id as the text after
 * the last slash. createFromUrl builds info from that id alone. fetchInfo calls Vimeo's JSON
 * endpoint and fills the title, large thumbnail, size and URL from the first array entry.
 */
package app.video.source;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.io.FileUtils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class VimeoService implements VideoService {
    @Override
    public VideoInfo createFromUrl(final String videoUrl) {
        return new VideoInfo() {{
            url = videoUrl;
            provider = "Vimeo";
            // For a URL ending in /123456 the id is 123456 and the thumbnail is the 640-pixel
            // image for that id; a URL with no slash yields the whole string.
            videoId = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            thumbnailUrl = String.format(Locale.US, "https://i.vimeocdn.com/video/%s_640.jpg",
                    videoUrl.substring(videoUrl.lastIndexOf("/") + 1));
        }};
    }

    @Override
    public VideoInfo fetchInfo(String url) {
        VideoInfo info = new VideoInfo();

        info.videoId = url.substring(url.lastIndexOf("/") + 1);
        info.provider = "Vimeo";
        String urlString = String.format("https://vimeo.com/api/v2/video/%s.json?format=json", info.videoId);

        try {
            URL u = new URL(urlString);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            try {
                // On any status other than 200, or a body that is not a JSON array, the returned
                // info carries only the id and provider.
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader input = new InputStreamReader(c.getInputStream());
                    JsonElement json = new JsonParser().parse(input);
                    FileUtils.closeQuietly(input);

                    if (json.isJsonArray()) {
                        JsonArray array = json.getAsJsonArray();
                        JsonObject ob = array.get(0).getAsJsonObject();

                        info.title = ob.get("title").getAsString();
                        info.thumbnailUrl = ob.get("thumbnail_large").getAsString();
                        info.width = ob.get("width").getAsInt();
                        info.height = ob.get("height").getAsInt();
                        info.url = ob.get("url").getAsString();
                    }
                }
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return info;
    }

    @Override
    public boolean supports(String url) {
        return url.contains("vimeo.com");
    }
}
