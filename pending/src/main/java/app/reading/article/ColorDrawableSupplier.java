package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import c1.v.b.a;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Shared stateless supplier that reads the placeholder color and always returns null.
 */
public final class ColorDrawableSupplier implements a {
    public static final ColorDrawableSupplier INSTANCE = new ColorDrawableSupplier();

    @Override // c1.v.b.a
    public final Object invoke() {
        ColorDrawable drawable = ArticleDetailsView.placeholderColor;
        return null;
    }
}
