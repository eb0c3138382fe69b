/*
 * Glide library module that registers three custom models, each loaded as an InputStream. It also
 * offers static helpers that clear a view or target only while the hosting context is still
 * usable. Both helpers go through isContextActive, which reports false for null inputs and true
 * when no activity is found or the activity is not destroyed. Both helpers swallow any error Glide
 * throws while clearing.
 */
package app.pdf.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

import app.nav.Navigator;
import app.net.stream.RxUrlLoadModel;
import app.net.stream.RxUrlModelLoaderFactory;
import app.pdf.glide.scaled.PdfPageScaledLoaderFactory;
import app.pdf.glide.scaled.PdfPageScaledModel;
import app.pdf.glide.slice.PdfPageSliceLoaderFactory;
import app.pdf.glide.slice.PdfPageSliceModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;

public final class PdfGlideModule extends LibraryGlideModule {

    public PdfGlideModule() {
    }

    /**
     * Returns true when the context resolves to no activity at all. The info argument is only
     * null-checked, so any non-null object passes.
     */
    public static boolean isContextActive(Context context, Object info) {
        if (context == null || info == null)
            return false;
        Activity activity = Navigator.findActivity(context);
        return activity == null || !activity.isDestroyed();
    }

    @Deprecated public static void clearView(Context context, View view) {
        if (!isContextActive(context, view))
            return;
        try {
            Glide.with(context).clear(view);
        } catch (Throwable t) {
            // ignore
        }
    }

    @Deprecated public static void clearTarget(Context context, Target<?> target) {
        if (!isContextActive(context, target))
            return;
        try {
            Glide.with(context).clear(target);
        } catch (Throwable t) {
            // ignore
        }
    }

    // registers the pdf page and rx url loaders
    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        // Appended entries come after Glide's built-in loaders for the same model and data class.
        registry.append(PdfPageSliceModel.class, InputStream.class, new PdfPageSliceLoaderFactory());
        registry.append(PdfPageScaledModel.class, InputStream.class, new PdfPageScaledLoaderFactory());
        registry.append(RxUrlLoadModel.class, InputStream.class, new RxUrlModelLoaderFactory());
    }

}
