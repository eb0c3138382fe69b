package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import c1.v.b.a;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Shared supplier that touches the placeholder color and always returns null.
 */
public final class NullColorDrawableSupplier implements a {
    public static final NullColorDrawableSupplier INSTANCE = new NullColorDrawableSupplier();

    @Override // c1.v.b.a
    public final Object invoke() {
        ColorDrawable drawable = ArticleDetailsView.placeholderColor;
        return null;
    }
}
