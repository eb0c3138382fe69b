/*
 * Uploads one user-picked image as a multipart POST to the service's Social/UploadCommentImage
 * endpoint and returns the parsed JSON reply, which ImageUploadConsumer consumes. The image is
 * read from its URI through the content resolver. A ProgressTracker bound to the add-comment view
 * is handed to the upload with the file. Any exception after the stream is opened is printed and
 * ends in a null result.
 */
package app.feed.comments;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.resources.download.ResourceSource;
import app.upload.MultipartPost;
import app.io.FileUtils;
import app.view.util.AppUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public final class UploadImageCallable implements Callable<JsonObject> {
    public final AddCommentView addCommentView;
    public final Uri imageUri;

    public UploadImageCallable(AddCommentView addCommentView, Uri imageUri) {
        this.addCommentView = addCommentView;
        this.imageUri = imageUri;
    }

    public final JsonObject call() throws FileNotFoundException {
        AddCommentView this_ = addCommentView;
        Uri uri = this.imageUri;
        MultipartPost upload = null;
        JsonObject result = null;
        Service service = this_.commentsThread.service;
        // The stream is opened before the try, so a URI that cannot be opened throws
        // FileNotFoundException to the caller instead of returning null.
        InputStream imgStream = this_.getContext().getContentResolver().openInputStream(uri);
        ProgressTracker progressTtracker = new ProgressTracker(this_);

        try {
            String uploadUrl = AppUtils.buildServiceUrl("Social/UploadCommentImage", service);
            upload = new MultipartPost(new URL(uploadUrl), true, null);
            // The file name is made unique per call from the current time in milliseconds, for
            // example photo123.jpg.
            upload.addFile("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", imgStream, progressTtracker);
            HttpURLConnection connection = upload.finish();

            // Any status other than 200 leaves result null, and the body is not read.
            if (connection.getResponseCode() == 200) {
                result = new JsonParser().parse(FileUtils.readStream(connection.getInputStream()).toString()).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The MultipartPost is disconnected whenever it was created, whether the upload
            // succeeded or failed.
            if (upload != null) {
                upload.connection.disconnect();
            }
        }

        return result;
    }
}
