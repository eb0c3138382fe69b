/*
 * Callable that loads the reader issue's layout through loadLayout(false), blocking the calling
 * thread until the result arrives.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable<Object> {
    public final NewspaperView.PageLayoutHandler owner;

    @Override
    public final Object call() {
        return this.owner.newspaperView.issue.loadLayout(false).blockingGet();
    }

    public ResultCallable(NewspaperView.PageLayoutHandler owner) {
        this.owner = owner;
    }
}
