/*
 * A shared no-argument supplier that reads the details view's placeholder color and then returns
 * null instead of that drawable.
 */
package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import kotlin.jvm.functions.Function0;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ColorDrawableSupplier implements Function0 {
    public static final ColorDrawableSupplier INSTANCE = new ColorDrawableSupplier();

    @Override
    public final Object invoke() {
        ColorDrawable drawable = ArticleDetailsView.placeholderColor;
        return null;
    }
}
