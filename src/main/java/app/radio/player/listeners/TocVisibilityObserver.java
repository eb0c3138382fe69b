/*
 * Shows or hides the toolbar's table-of-contents button as the view model's section list changes.
 */
package app.radio.player.listeners;

import androidx.lifecycle.Observer;

import android.view.View;

import app.article.model2.ArticleSection;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;

import java.util.List;

public final class TocVisibilityObserver<T> implements Observer<List<? extends ArticleSection>> {
    public final RadioListenFragment fragment;

    public TocVisibilityObserver(RadioListenFragment radioListenFragment) {
        this.fragment = radioListenFragment;
    }

    @Override
    public final void onChanged(List<? extends ArticleSection> list) {
        View findViewById;
        View view = this.fragment.getView();
        // Nothing happens while the fragment has no view or the button is absent from it.
        if (!(view == null || (findViewById = view.findViewById(R.id.radio_toolbar_toc)) == null)) {
            // the table of contents button is hidden only while there is no list
            boolean z = true;
            if (list == null) {
                z = false;
            }
            Objects.requireNonNull(findViewById, "$this$isInvisible");
            // Visibility 0 is VISIBLE and 4 is INVISIBLE, so a null list hides the button but
            // keeps its space in the layout, while an empty list still shows it.
            findViewById.setVisibility(z ? 0 : 4);
        }
    }
}
