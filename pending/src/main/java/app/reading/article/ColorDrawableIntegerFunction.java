package app.reading.article;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Shared two-integer callback whose arguments are cast and then ignored; it always returns null.
 */
public final class ColorDrawableIntegerFunction implements c1.v.b.p {
    public static final ColorDrawableIntegerFunction INSTANCE = new ColorDrawableIntegerFunction();

    @Override // c1.v.b.p
    public final Object l(Object obj, Object obj2) {
        Integer first = (Integer) obj;
        Integer second = (Integer) obj2;
        ColorDrawable drawable = ArticleDetailsView.placeholderColor;
        return null;
    }
}
