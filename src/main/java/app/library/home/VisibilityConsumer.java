/*
 * RxJava consumer that makes its view VISIBLE for each true emission and GONE, taking no layout
 * space, for each false one.
 */
package app.library.home;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class VisibilityConsumer<T> implements Consumer {
    public final View view;

    public VisibilityConsumer(View view) {
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        this.view.setVisibility(((Boolean) obj).booleanValue() ? 0 : 8);
    }
}
