/*
 * Shows a publication masthead on a TextView, either as an image loaded by Glide into the view's
 * compound drawable or as plain text when no image URL is given. The text path tries a larger font
 * and keeps it only if the text fits a maximum width.
 */
package app.masthead;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;

import app.publications.listeners.CompoundDrawableTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class MastheadBinder {
    /**
     * Measures with a copy of the view's paint so the view keeps its current size unless the large
     * one fits. The size is passed in pixels, unit 0, because getDimension returns pixels.
     */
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
        Objects.requireNonNull(textView, "$this$showMasthead");
        // With a URL, the bitmap and the fallback text both go to the target. Without one, old
        // drawables are cleared so a recycled view shows no stale image.
        if (str != null) {
            RequestBuilder requestBuilder = Glide.with(textView.getContext()).asBitmap().load(str);
            CompoundDrawableTarget compoundDrawableTarget = new CompoundDrawableTarget(textView, str2);
            requestBuilder.into(compoundDrawableTarget);
            Objects.requireNonNull(compoundDrawableTarget, "Glide.with(context)\n    …         }\n            })");
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setMasthead(textView, str2);
    }
}
