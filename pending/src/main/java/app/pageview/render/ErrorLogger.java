package app.pageview.render;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import s1.c.d0.e;

public final class ErrorLogger implements e {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        int i = NewspaperViewNavigationPanel.tabletWidth;
        // Errors are printed and otherwise swallowed.
        throwable.printStackTrace();
    }
}
