/*
 * Function that turns an upload name into a Single. Once subscribed, that Single runs an
 * ImageUploadCall on the io scheduler, so the upload does not run on the subscribing thread. Every
 * call it builds is given the same InputStream, service, URL name and progress listener.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import app.upload.MultipartPost;

import java.io.InputStream;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class ImageUploadObservable implements Function {
    public final Service service;
    public final String url;
    public final InputStream imageStream;
    public final MultipartPost.ProgressListener progressListener;

    public ImageUploadObservable(Service service, String name, InputStream inputStream, MultipartPost.ProgressListener progressListener) {
        this.service = service;
        this.url = name;
        this.imageStream = inputStream;
        this.progressListener = progressListener;
    }

    @Override
    public final Object apply(Object o) {
        String uploadName = (String) o;
        ImageUploadCall call = new ImageUploadCall(this.service, this.url, this.imageStream, uploadName, this.progressListener);
        return new SingleFromCallable<>(call).subscribeOn(Schedulers.io());
    }
}
