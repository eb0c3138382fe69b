package app.article.share;

import app.issue.download.LibraryItem;

import java.io.File;

/**
 * Maps each library item to an operation moving its storage into directory.
 */
public class IssueFileMapper implements s1.c.d0.h {

    public final File directory;

    public IssueFileMapper(File directory) {
        this.directory = directory;
    }

    @Override
    public Object apply(Object o) throws Exception {
        LibraryItem issue = (LibraryItem) o;
        StorageMover storageMover = new StorageMover(directory, issue);

        // The move runs on the s1.c.i0.a.c scheduler.
        return new s1.c.e0.e.a.c(storageMover).t(s1.c.i0.a.c);
    }
}
