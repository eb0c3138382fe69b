/*
 * RxJava consumer that calls onItemTap on a newspaper download progress view each time the stream
 * emits, whether the emitted Boolean is true or false.
 */
package app.library.home;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import io.reactivex.functions.Consumer;

public final class ProgressResetConsumer implements Consumer {
    public final NewspaperDownloadProgress progressView;

    public ProgressResetConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progressView = newspaperDownloadProgress;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        this.progressView.onItemTap();
    }
}
