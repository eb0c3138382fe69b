/*
 * A shared two-integer function that reads the details view's placeholder color and returns null,
 * whatever integers it is given.
 */
package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ColorDrawableIntegerFunction implements kotlin.jvm.functions.Function2 {
    public static final ColorDrawableIntegerFunction INSTANCE = new ColorDrawableIntegerFunction();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Integer first = (Integer) obj;
        Integer second = (Integer) obj2;
        // Reading this static field initializes ArticleDetailsView if needed.
        ColorDrawable drawable = ArticleDetailsView.placeholderColor;
        return null;
    }
}
