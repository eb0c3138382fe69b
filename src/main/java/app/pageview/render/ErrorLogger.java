/*
 * A single shared, stateless error consumer that prints the received Throwable's stack trace. Any
 * item that is not a Throwable fails the cast with ClassCastException.
 */
package app.pageview.render;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        int i = NewspaperViewNavigationPanel.tabletWidth;
        throwable.printStackTrace();
    }
}
