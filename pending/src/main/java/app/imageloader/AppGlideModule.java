package app.imageloader;

import android.content.Context;

import c1.v.c.k;

import com.bumptech.glide.Registry;

import app.pdf.glide.scaled.PdfPageScaledLoaderFactory;
import app.pdf.glide.scaled.PdfPageScaledModel;
import app.pdf.glide.slice.PdfPageSliceLoaderFactory;
import app.pdf.glide.slice.PdfPageSliceModel;
import app.net.stream.RxUrlLoadModel;
import app.net.stream.RxUrlModelLoaderFactory;

import j.e.a.c;
import j.e.a.q.d;

import java.io.InputStream;

/**
 * Registers three custom model types, each mapped to an InputStream loader, so image requests for
 * PDF page slices, scaled PDF pages and URL models can be resolved.
 */
public final class AppGlideModule extends d {
    @Override // j.e.a.q.d
    public void b(Context context, c glide, Registry registry) {
        k.e(context, "context");
        k.e(glide, "glide");
        k.e(registry, "registry");
        // Each registration pairs a model class with its factory; a model without one here has no
        // loader to resolve it.
        registry.c(PdfPageSliceModel.class, InputStream.class, new PdfPageSliceLoaderFactory());
        registry.c(PdfPageScaledModel.class, InputStream.class, new PdfPageScaledLoaderFactory());
        registry.c(RxUrlLoadModel.class, InputStream.class, new RxUrlModelLoaderFactory());
    }
}
