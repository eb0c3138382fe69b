package app.issue.download;

import android.sax.EndTextElementListener;

public final class ArticleListAdder2 implements EndTextElementListener {
    public final LibraryItemDownloader p;

    public ArticleListAdder2(LibraryItemDownloader p) {
        this.p = p;
    }

    @Override
    public final void end(String body) {
        // Adds to the main task's url list.
        p.primaryTask.urls.add(body);
    }
}
