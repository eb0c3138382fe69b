package app.lifecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import c1.o;
import c1.v.b.l;

import java.util.concurrent.atomic.AtomicInteger;

import app.article.share.CatalogHelpers;
import o1.i.l.q;

public final class ViewUtilsKt {
    public static final void doOnLayout(View view, l<? super View, o> action) {
        AtomicInteger nextGeneratedId = q.a_4;
        // Run immediately when already laid out, otherwise once after the next layout pass
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.g(view);
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing itself first makes the action run only once, even if further
                    // layouts follow.
                    v.removeOnLayoutChangeListener(this);
                    action.g(v);
                }
            });
        }
    }

    public static final LayoutInflater getLayoutInflater(View view) {
        Context context = view.getContext();
        return CatalogHelpers.getInflater(context);
    }
}
