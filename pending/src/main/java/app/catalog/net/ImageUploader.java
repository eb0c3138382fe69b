package app.catalog.net;

import app.upload.MultipartPost;

import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;

/**
 * Gets an upload id, streams the image, then completes the upload, all on the computation
 * scheduler.
 */
public class ImageUploader {
    public static s1.c.v<String> uploadImage(Service service, String str, String str2, InputStream inputStream, MultipartPost.ProgressListener progressListener) {
        ApiRequest apiRequest = new ApiRequest(service, str);
        s1.c.j0.a<String> imageBaseSubject = ImageUrls.imageBaseSubject;
        // Uploads go to a fixed host instead of the service's base url.
        apiRequest.setBaseUrl("https://img.newsapp.example/upload/");
        // A null content type is sent as an empty parameter.
        apiRequest.uriBuilder.appendQueryParameter("contentType", str2 == null ? "" : str2);
        return apiRequest.get().p(IdMapper.INSTANCE).l(new ImageUploadObservable(service, str, inputStream, progressListener)).l(new ImageUploadRequest(service, str)).z(s1.c.i0.a.c);
    }
}
