package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import app.upload.MultipartPost;

import java.io.InputStream;

/**
 * Starts an image upload for the given upload name. The upload runs on the IO scheduler, since
 * ImageUploadCall blocks.
 */
public final class ImageUploadObservable implements s1.c.d0.h {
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
        return new s1.c.e0.e.f.n<>(call).z(s1.c.i0.a.c);
    }
}
