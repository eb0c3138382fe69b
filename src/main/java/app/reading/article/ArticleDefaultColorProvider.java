/*
 * Singleton Kotlin Function0 whose invoke reads ArticleDetailsView's static default background,
 * which initializes that class if it has not been yet, and then returns null.
 */
package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import kotlin.jvm.functions.Function0;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDefaultColorProvider implements Function0 {
    public static final ArticleDefaultColorProvider INSTANCE = new ArticleDefaultColorProvider();

    @Override
    public final Object invoke() {
        ColorDrawable drawable = ArticleDetailsView.DEFAULT_BACKGROUND;
        return null;
    }
}
