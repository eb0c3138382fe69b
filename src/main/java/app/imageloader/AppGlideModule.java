/*
 * Registers three Glide model loaders so that PDF page slices, scaled PDF pages and URL load
 * models can each be decoded from an InputStream. Each factory is appended, so any loader
 * registered earlier for the same model and data types is tried before these.
 */
package app.imageloader;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

import app.pdf.glide.scaled.PdfPageScaledLoaderFactory;
import app.pdf.glide.scaled.PdfPageScaledModel;
import app.pdf.glide.slice.PdfPageSliceLoaderFactory;
import app.pdf.glide.slice.PdfPageSliceModel;
import app.net.stream.RxUrlLoadModel;
import app.net.stream.RxUrlModelLoaderFactory;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.Objects;

public final class AppGlideModule extends LibraryGlideModule {
    @Override // com.bumptech.glide.module.LibraryGlideModule
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // A null argument fails at once with the parameter name as the message, before any loader
        // is registered.
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(glide, "glide");
        Objects.requireNonNull(registry, "registry");
        registry.append(PdfPageSliceModel.class, InputStream.class, new PdfPageSliceLoaderFactory());
        registry.append(PdfPageScaledModel.class, InputStream.class, new PdfPageScaledLoaderFactory());
        registry.append(RxUrlLoadModel.class, InputStream.class, new RxUrlModelLoaderFactory());
    }
}
