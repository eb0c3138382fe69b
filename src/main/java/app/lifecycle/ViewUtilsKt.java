/*
 * View helpers: one runs an action as soon as the view has a valid layout, the other gets a
 * LayoutInflater for the view's context through CatalogHelpers.
 */
package app.lifecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.article.share.CatalogHelpers;

public final class ViewUtilsKt {
    public static final void doOnLayout(View view, Function1<? super View, Unit> action) {
        // Run immediately when already laid out, otherwise once after the next layout pass
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.invoke(view);
        } else {
            // The listener removes itself on its first call, so the action runs once even though
            // layout passes repeat; isLayoutRequested is checked above because a laid-out view
            // with a pending layout may still change size.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    action.invoke(v);
                }
            });
        }
    }

    public static final LayoutInflater getLayoutInflater(View view) {
        Context context = view.getContext();
        return CatalogHelpers.getLayoutInflater(context);
    }
}
