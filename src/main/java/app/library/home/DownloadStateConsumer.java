/*
 * RxJava consumer that pushes each emitted download state into a newspaper download progress view,
 * passing -1 as the second argument every time. Emissions must be NewspaperDownloadProgress.State
 * values or the cast fails.
 */
package app.library.home;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import io.reactivex.functions.Consumer;

public final class DownloadStateConsumer implements Consumer {
    public final NewspaperDownloadProgress progressView;

    public DownloadStateConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progressView = newspaperDownloadProgress;
    }

    @Override
    public void accept(Object obj) {
        NewspaperDownloadProgress.State state = (NewspaperDownloadProgress.State) obj;
        this.progressView.setState(state, -1);
    }
}
