/*
 * YouTube provider that also serves as the catch-all, since supports accepts every URL. The video
 * id comes from extractVideoId. createFromUrl builds info from it without network access.
 * fetchInfo queries the YouTube Data API with the key read from resources at construction, then
 * fills the title and the best available thumbnail from the first returned item.
 */
package app.video.source;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.io.FileUtils;
import app.view.util.AppUtils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeService implements VideoService {

    public final String apiKey;

    public YouTubeService(Context appContext) {
        // Read once from string resources through the given context, so building the service needs
        // a valid context.
        this.apiKey = appContext.getString(R.string.gooogle_play_service_api_key);
    }

    @Override
    public VideoInfo createFromUrl(final String videoUrl) {
        return new VideoInfo() {
            {
                url = videoUrl;
                provider = "YouTube";
                videoId = extractVideoId(videoUrl);
                thumbnailUrl = String.format(Locale.US, "http://img.youtube.com/vi/%s/0.jpg",
                        extractVideoId(videoUrl));
            }
        };
    }

    @Override
    public VideoInfo fetchInfo(String url) {
        JsonObject json = null;
        VideoInfo info = new VideoInfo();
        info.videoId = extractVideoId(url);
        info.provider = "YouTube";
        String urlString = String.format("https://www.googleapis.com/youtube/v3/videos?part=snippet&id=%s&key=%s", info.videoId, apiKey);

        try {
            URL u = new URL(urlString);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            // The package name and signing-certificate hash identify the calling app, which Google
            // APIs check for keys restricted to Android apps.
            c.setRequestProperty("X-Android-Package", AppContainer.getInstance().deviceSettings.packageName);

            c.setRequestProperty("X-Android-Cert", AppContainer.getInstance().deviceSettings.getSignatureHash());

            try {
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader reader = new InputStreamReader(c.getInputStream());
                    try {
                        json = new JsonParser().parse(reader).getAsJsonObject();
                    } finally {
                        FileUtils.closeQuietly(reader);
                    }
                }
            } finally {
                c.disconnect();
            }

            // json stays null on any non-200 status; a missing or empty items array also ends in a
            // null return rather than partial info.
            if (json != null) {
                JsonArray array = AppUtils.getJsonArray(json, "items");

                if (array != null && array.size() > 0) {
                    JsonObject item = array.get(0).getAsJsonObject();
                    JsonObject snippet = item.getAsJsonObject("snippet");
                    info.title = snippet.get("title").getAsString();
                    info.url = url;

                    JsonObject thumbnails = snippet.getAsJsonObject("thumbnails");

                    JsonObject thumbnailLarge = null;
                    // maxres is preferred over standard; when neither exists, the thumbnail, width
                    // and height stay unset.
                    if (thumbnails.has("maxres")) {
                        thumbnailLarge = thumbnails.getAsJsonObject("maxres");
                    } else if (thumbnails.has("standard")) {
                        thumbnailLarge = thumbnails.getAsJsonObject("standard");
                    }

                    if (thumbnailLarge != null) {
                        info.thumbnailUrl = AppUtils.getString(thumbnailLarge, "url");
                        info.width = AppUtils.getInt(thumbnailLarge, "width");
                        info.height = AppUtils.getInt(thumbnailLarge, "height");
                    }
                    return info;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Extracts video ID from YouTube url.
     *
     * @return extracted string or empty string if not extracted.
     */
    public final String extractVideoId(String youtubeUrl) {
        // Null, blank or non-http input returns an empty string before any matching.
        if (youtubeUrl == null || youtubeUrl.trim().length() <= 0 || !youtubeUrl.startsWith("http"))
            return "";

        // The pattern skips to a known marker (youtu.be/, v/, /u/ plus one word character and a
        // slash, embed/, watch?, shared?), allows an optional ?, v, ci and =, then captures up to
        // #, & or ?. For a watch URL ending in ?v=abcdefghijk&t=10 the capture is abcdefghijk, 11
        // characters, so it is returned; any other length gives an empty string.
        String expression = "^.*(?:youtu.be\\/|v\\/|\\/u\\/\\w\\/|embed\\/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#\\&\\?]*)[^$]*";
        CharSequence input = youtubeUrl;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);
        if (matcher.matches()) {
            String matchedString = matcher.group(1);
            if (matchedString != null && matchedString.length() == 11)
                return matchedString;
        }
        return "";
    }

    @Override
    public boolean supports(String url) {
        return true;
    }
}
