/*
 * RxJava consumer that passes the first three entries of each emitted int array to the Article's
 * setPageMetrics; an array shorter than three throws ArrayIndexOutOfBoundsException.
 */
package app.catalog.net;

import app.issue.layout.Article;
import io.reactivex.functions.Consumer;

public class ArrayDispatcher implements Consumer<int[]> {
    public ArrayDispatcher(Article article) {
        this.target = article;
    }

    @Override
    public void accept(int[] iArr) throws Exception {
        this.target.setPageMetrics(iArr[0], iArr[1], iArr[2]);
    }

    public final Article target;
}
