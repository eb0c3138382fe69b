package app.issue.download;

import s1.c.d0.a;

public final class ResetFlagRunner implements a {
    public static final ResetFlagRunner INSTANCE = new ResetFlagRunner();

    @Override public final void run() {
        // Completion handler that clears the refreshing flag.
        MyLibraryCatalog.refreshing = false;
    }
}
