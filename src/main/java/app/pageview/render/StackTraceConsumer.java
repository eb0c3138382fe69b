/*
 * RxJava Consumer that casts each value to Throwable and prints its stack trace. The layout state
 * argument is not kept.
 */
package app.pageview.render;

import io.reactivex.functions.Consumer;

public class StackTraceConsumer implements Consumer {

    public StackTraceConsumer(PageLayoutState pageLayoutState) {
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
        th.printStackTrace();
    }
}
