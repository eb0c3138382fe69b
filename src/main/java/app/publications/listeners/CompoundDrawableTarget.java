/*
 * Glide target that loads a bitmap into a TextView as its left compound drawable and then decides
 * whether the masthead text is shown beside it. On failure the icon is cleared and the masthead
 * text alone is set. On success, the bitmap's width is compared with a dimension resource to
 * choose between the masthead text and an empty string.
 */
package app.publications.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.masthead.MastheadBinder;
import app.view.util.AppUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.evsanor.elpaisandroid.R;
import java.util.Objects;

public final class CompoundDrawableTarget extends SimpleTarget {
    public final String $masthead;
    public final TextView $this_setupCompoundDrawable;

    public CompoundDrawableTarget(TextView textView, String str) {
        this.$this_setupCompoundDrawable = textView;
        this.$masthead = str;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        this.$this_setupCompoundDrawable.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        MastheadBinder.setMasthead(this.$this_setupCompoundDrawable, this.$masthead);
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        Objects.requireNonNull(bitmap, "resource");
        TextView textView = this.$this_setupCompoundDrawable;
        Context context = textView.getContext();
        Objects.requireNonNull(context, "context");
        Resources resources = context.getResources();
        textView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(resources, bitmap), (Drawable) null, (Drawable) null, (Drawable) null);
        // The 8dp gap between icon and text is converted to pixels for the current screen.
        this.$this_setupCompoundDrawable.setCompoundDrawablePadding(AppUtils.dpToPx(8));
        Context context2 = this.$this_setupCompoundDrawable.getContext();
        Objects.requireNonNull(context2, "context");
        int dimensionPixelOffset = context2.getResources().getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);
        // A zero limit, or a bitmap wider than the limit, sets an empty string instead of the
        // masthead. For example, with a 48px limit a 40px-wide icon keeps the masthead and a
        // 120px-wide one does not.
        if (dimensionPixelOffset != 0 && bitmap.getWidth() <= dimensionPixelOffset) {
            MastheadBinder.setMasthead(this.$this_setupCompoundDrawable, this.$masthead);
        } else {
            MastheadBinder.setMasthead(this.$this_setupCompoundDrawable, "");
        }
    }
}
