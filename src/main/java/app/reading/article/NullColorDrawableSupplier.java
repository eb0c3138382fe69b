/*
 * Stateless singleton supplier: each call reads ArticleDetailsView's static placeholder color,
 * which initializes that class if needed, and returns null.
 */
package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import kotlin.jvm.functions.Function0;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class NullColorDrawableSupplier implements Function0 {
    public static final NullColorDrawableSupplier INSTANCE = new NullColorDrawableSupplier();

    @Override
    public final Object invoke() {
        ColorDrawable drawable = ArticleDetailsView.placeholderColor;
        return null;
    }
}
