/*
 * Function that turns an id into a PUT against the image upload base URL and the path given at
 * construction. The form body is "=" followed by the id, so id "x1" is sent as "=x1". The reply is
 * mapped by IdExtractor to the "id" string that the server returns.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public final class ImageUploadRequest implements Function {
    public final Service service;
    public final String uploadUrl;

    public ImageUploadRequest(Service service, String path) {
        this.service = service;
        this.uploadUrl = path;
    }

    @Override
    public final Object apply(Object obj) {
        Service service = this.service;
        String str = this.uploadUrl;
        String id = (String) obj;
        ApiRequest request = new ApiRequest(service, str);
        BehaviorSubject<String> uploadSubject = ImageUrls.imageBaseSubject;
        request.setBaseUrl("https://images.newsapp.example/upload/");
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        request.body = "=" + id;
        return request.put().map(IdExtractor.INSTANCE);
    }
}
