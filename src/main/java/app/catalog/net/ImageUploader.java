/*
 * Builds the image upload chain as a Single that yields a string.
 */
package app.catalog.net;

import app.upload.MultipartPost;

import com.evsanor.pressreader.android.core.Service;

import java.io.InputStream;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class ImageUploader {
    public static Single<String> uploadImage(Service service, String str, String str2, InputStream inputStream, MultipartPost.ProgressListener progressListener) {
        // The request path is the given string, resolved against the fixed upload base URL instead
        // of the service's default base.
        ApiRequest apiRequest = new ApiRequest(service, str);
        BehaviorSubject<String> imageBaseSubject = ImageUrls.imageBaseSubject;
        apiRequest.setBaseUrl("https://img.newsapp.example/upload/");
        // A null content type is sent as an empty parameter value.
        apiRequest.uriBuilder.appendQueryParameter("contentType", str2 == null ? "" : str2);
        // The steps run in this order: the initial GET, then IdExtractor on its result, then
        // ImageUploadObservable with the stream and progress listener, then ImageUploadRequest.
        // The whole chain is subscribed on the io scheduler.
        return apiRequest.get().map(IdExtractor.INSTANCE).flatMap(new ImageUploadObservable(service, str, inputStream, progressListener)).flatMap(new ImageUploadRequest(service, str)).subscribeOn(Schedulers.io());
    }
}
