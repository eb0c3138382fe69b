package app.pageview.render;

import s1.c.d0.e;

/**
 * Only logs the error; the stream is not otherwise handled.
 */
public class StackTraceConsumer implements e {

    public StackTraceConsumer(PageLayoutState pageLayoutState) {
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
        th.printStackTrace();
    }
}
