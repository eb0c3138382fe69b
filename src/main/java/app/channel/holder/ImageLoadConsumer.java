/*
 * Receives the result of a newspaper logo load and shows the newspaper's name with that image in
 * the text view through TextFormatter.setTextWithImage.
 */
package app.channel.holder;

import android.widget.TextView;

import androidx.annotation.Nullable;

import app.catalog2.Issue;
import io.reactivex.functions.Consumer;

public final class ImageLoadConsumer<T> implements Consumer<String> {
    public final Issue newspaper;
    public final TextView textView;

    @Override
    public void accept(@Nullable String optImageId) {
        // A null result leaves the text view untouched, so nothing is written.
        if (optImageId != null) {
            TextFormatter.INSTANCE.setTextWithImage(this.newspaper.name, optImageId, this.textView);
        }

    }

    public ImageLoadConsumer(Issue newspaper, TextView textView) {
        this.newspaper = newspaper;
        this.textView = textView;
    }
}
