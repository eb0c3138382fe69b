/*
 * Glide target that places a loaded masthead bitmap to the left of a source line's text, wrapped
 * in a drawable using the context's resources, and drops the text when the logo is too wide.
 */
package app.channel.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;

public final class IssueIconTarget extends SimpleTarget<Bitmap> {
    public final TextView textView;
    public final Context context;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        TextView view = this.textView;
        Resources resources = this.context.getResources();
        view.setCompoundDrawablesWithIntrinsicBounds(
                (new BitmapDrawable(resources, resource)), null, null, null);
        // Eight dp of padding between icon and text, converted to pixels for the current display.
        this.textView.setCompoundDrawablePadding(AppUtils.dpToPx(8));
        int maxWidth = this.context.getResources().
                getDimensionPixelOffset(R.dimen.feed_source_max_icon_width);

        // The text is cleared when the bitmap is wider than feed_source_max_icon_width or when
        // that dimension is zero, so the image stands alone; for example, with a 120 px limit a
        // 200 px logo drops the title while an 80 px logo keeps it.
        if (maxWidth == 0 || resource.getWidth() > maxWidth) {
            this.textView.setText("");
        }

    }

    public IssueIconTarget(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }
}
