/*
 * Runs after a token request. It checks the emitted JSON only for null, and when LogUploader holds
 * an unexpired token it returns the Single from upload for the file; otherwise it fails with an
 * exception.
 */
package app.catalog.net;

import com.google.gson.JsonElement;

import java.io.File;
import io.reactivex.functions.Function;
import java.util.Objects;

public final class UploadWithTokenFunction<T, R> implements Function {
    public UploadWithTokenFunction(LogUploader logUploader2, File file) {
        this.tokenStore = logUploader2;
        this.file = file;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        Objects.requireNonNull((JsonElement) obj, "it");
        // hasValidToken reads the static token fields, so it needs them set first, as
        // TokenResponseParser does with a token reply.
        if (this.tokenStore.hasValidToken()) {
            LogUploader logUploader2 = this.tokenStore;
            return logUploader2.upload(LogUploader.accessToken, this.file);
        }
        throw new Exception("Cannot get access token to upload logs");
    }

    public final LogUploader tokenStore;
    public final File file;
}
