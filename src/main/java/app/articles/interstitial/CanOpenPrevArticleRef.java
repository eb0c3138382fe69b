/*
 * Function that answers whether a previous article can be opened from a given position, using
 * ArticlesView.hasPrevious or hasNext depending on layout direction.
 */
package app.articles.interstitial;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CanOpenPrevArticleRef implements Function1<Integer, Boolean> {
    public final ArticlesView receiver;

    public CanOpenPrevArticleRef(ArticlesView articlesView) {
        this.receiver = articlesView;
    }

    @Override
    public Boolean invoke(Integer num) {
        // Unboxing throws NullPointerException for a null position; with reverseLayout set,
        // position 3 is checked with hasNext(3).
        int intValue = num.intValue();
        ArticlesView articlesView = (ArticlesView) this.receiver;
        // In a reversed layout the previous article lies after the current one
        return Boolean.valueOf(articlesView.reverseLayout ? articlesView.hasNext(intValue) : articlesView.hasPrevious(intValue));
    }
}
