/*
 * RxJava consumer that hands each emitted library group to a newspaper download progress view, so
 * the view is updated with the latest group from the stream. Emissions must be MyLibraryGroup
 * instances.
 */
package app.library.home;

import app.issue.opener.MyLibraryGroup;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import io.reactivex.functions.Consumer;

public final class MyLibraryGroupConsumer implements Consumer {
    public final NewspaperDownloadProgress progressView;

    public MyLibraryGroupConsumer(NewspaperDownloadProgress newspaperDownloadProgress) {
        this.progressView = newspaperDownloadProgress;
    }

    @Override
    public void accept(Object obj) {
        MyLibraryGroup myLibraryGroup = (MyLibraryGroup) obj;
        this.progressView.setMylibraryGroup(myLibraryGroup);
    }
}
