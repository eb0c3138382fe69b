package app.masthead;

import android.graphics.Paint;
import android.widget.TextView;

import c1.v.c.k;

import com.evsanor.elpaisandroid.R;

import app.publications.listeners.CompoundDrawableTarget;

import j.e.a.c;
import j.e.a.j_2;

public final class MastheadBinder {
    public static final void setMasthead(TextView textView, String str) {
        float dimension = textView.getResources().getDimension(R.dimen.publication_details_masthead_large_font);
        Paint paint = new Paint(textView.getPaint());
        paint.setTextSize(dimension);
        if (paint.measureText(str) < textView.getResources().getDimension(R.dimen.publication_details_masthead_max_width)) {
            textView.setTextSize(0, dimension);
        }
        textView.setText(str);
    }

    public static final void showMasthead(TextView textView, String str, String str2) {
        k.e(textView, "$this$showMasthead");
        if (str != null) {
            j_2 requestBuilder = c.e(textView.getContext()).f().a0(str);
            CompoundDrawableTarget compoundDrawableTarget = new CompoundDrawableTarget(textView, str2);
            requestBuilder.S(compoundDrawableTarget, null, requestBuilder, j.e.a.u.e.a);
            k.d(compoundDrawableTarget, "Glide.with(context)\n    …         }\n            })");
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setMasthead(textView, str2);
    }
}
