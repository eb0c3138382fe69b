/*
 * Writes a bitmap to a file as a PNG inside an RxJava Completable, creating parent directories
 * first and checking for disposal both before opening the stream and before compressing. The
 * bitmap is recycled in every case afterwards, so callers must not use it again once subscribed. A
 * failure is only printed, so the Completable then neither completes nor errors.
 */
package app.pageview.render;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import app.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class BitmapSaver implements CompletableOnSubscribe {

    public final File file;
    public final Bitmap bitmap;

    /**
     * The view argument is not kept.
     */
    public BitmapSaver(BaseRenderView view, File file, Bitmap bitmap) {
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        try {
            file.getParentFile().mkdirs();
            CompletableEmitter emitterImpl = emitter;
            if (!emitterImpl.isDisposed()) {
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    if (!emitterImpl.isDisposed()) {
                        // PNG is lossless, so Android ignores the quality value of 100 for this
                        // format.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    }
                } finally {
                    FileUtils.closeQuietly(stream);
                }
            }
            // Completion is signalled even when disposal skipped the write.
            emitterImpl.onComplete();
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            try {
                bitmap.recycle();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
