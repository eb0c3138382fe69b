/*
 * Opens the document's page archive for loadPagesAsync as a Single. Bits in supportMask choose the
 * candidate files, which are tried in order, and the first one that opens is emitted. If none
 * opens, the Single fails with IOException, and an archive opened after disposal is closed rather
 * than left open.
 */
package app.pageslider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.zip.ZipFile;

import app.io.FileUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ZipFileLoader implements SingleOnSubscribe<ZipFile> {
    public final PageSliderController controller;

    public ZipFileLoader(PageSliderController pageSliderController) {
        this.controller = pageSliderController;
    }

    @Override // io.reactivex.SingleOnSubscribe
    public final void subscribe(SingleEmitter<ZipFile> emitter) {
        PageSliderController pageSliderController = this.controller;
        Objects.requireNonNull(pageSliderController);
        ZipFile zipFile = null;
        try {
            ArrayList<File> files = new ArrayList<>();
            // The small-pages archive is tried first, so when both bits are set and it opens,
            // pagesDir is never tried; with neither bit set the list is empty and the Single
            // errors.
            if ((pageSliderController.document.supportMask & 0x800) != 0) {
                files.add(pageSliderController.document.smallPagesDir());
            }
            if ((pageSliderController.document.supportMask & 0x10) != 0) {
                files.add(pageSliderController.document.pagesDir());
            }
            Iterator<File> iterator = files.iterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                if (emitter.isDisposed()) {
                    break;
                }
                // Missing or empty files are skipped, and a failure to open is only logged so the
                // next candidate is still tried.
                if (file.exists() && file.length() > 0) {
                    try {
                        zipFile = new ZipFile(file);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (zipFile != null) {
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // A subscriber can dispose while the archive is opening, so the result is closed here
            // rather than emitted.
            if (emitter.isDisposed()) {
                FileUtils.closeQuietly(zipFile);
            } else if (zipFile == null) {
                emitter.onError(new IOException("No page archive could be opened"));
            } else {
                emitter.onSuccess(zipFile);
            }
        }
    }
}
