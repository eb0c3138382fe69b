/*
 * Callable that uploads one image stream as a multipart POST to the image upload endpoint and
 * returns the "fileId" from the server's JSON reply. The fields are set at construction and read
 * once by call. Headers carry the file identifier and an access token taken from the service. Any
 * status other than 200 is read as text, logged and turned into an IOException. The connection is
 * disconnected in the finally block whether the call succeeds or fails.
 */
package app.catalog.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService$TokenRetrievalException;

import app.view.util.AppUtils;
import app.io.FileUtils;
import app.logging.LogRouter;
import app.upload.MultipartPost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;
import io.reactivex.subjects.BehaviorSubject;

public final class ImageUploadCall implements Callable {
    public final Service service;
    public final String url;
    public final InputStream imageStream;
    public final String uploadName;
    public final MultipartPost.ProgressListener progressListener;

    public ImageUploadCall(Service service, String name, InputStream inputStream, String fileId, MultipartPost.ProgressListener progressListener) {
        this.service = service;
        this.url = name;
        this.imageStream = inputStream;
        this.uploadName = fileId;
        this.progressListener = progressListener;
    }

    @Override
    public final Object call() throws AuthService$TokenRetrievalException, IOException {
        Service service = this.service;
        String name = this.url;
        InputStream stream = this.imageStream;
        String uploadName = this.uploadName;
        MultipartPost.ProgressListener listener = this.progressListener;
        MultipartPost post = null;
        JsonObject asJsonObject;
        try {
            BehaviorSubject<String> uploadSubject = ImageUrls.imageBaseSubject;
            // The target URL is the upload base followed by the name, so "avatar" posts to
            // ".../upload/avatar".
            URL uploadUrl = new URL("https://images.newsapp.example/upload/" + name);
            HashMap<String, String> headers = new HashMap<>(2);
            headers.put("X-File-Identifier", uploadName);
            // The token is fetched again on each call rather than being cached in a field.
            headers.put("ND-Access-Token", AppUtils.getAccessToken(service));
            post = new MultipartPost(uploadUrl, true, headers);
            // The current time makes each file name distinct: name "avatar" at millis 12345 gives
            // "avatar12345.jpg".
            post.addFile("fileToUpload", name + System.currentTimeMillis() + ".jpg", stream, listener);
            HttpURLConnection conn = post.finish();
            // Only 200 counts as success, so any other 2xx status is also treated as a failure.
            if (conn.getResponseCode() != 200) {
                InputStream errorStream = conn.getErrorStream();
                // Lines of the error body are joined without separators before being logged.
                BufferedReader r0 = new BufferedReader(new InputStreamReader(errorStream));
                StringBuilder sb2 = new StringBuilder();
                while (true) {
                    String readLine = r0.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb2.append(readLine);
                }
                LogRouter.broadcast.error("ImageServerUploadService", sb2.toString(), new Object[0]);
                // The thrown IOException has no message, so the server's error text is available
                // only in the log.
                throw new IOException();
            }
            asJsonObject = new JsonParser().parse(FileUtils.readText(conn.getInputStream()).toString()).getAsJsonObject();
        } finally {
            // post stays null when the URL, the token or the MultipartPost constructor fails, so
            // disconnect is attempted only once a post exists.
            if (post != null) {
                post.connection.disconnect();
            }
        }
        // A reply without "fileId" makes get return null and this line throw.
        return asJsonObject.get("fileId").getAsString();
    }
}
