/*
 * Favourite-button listener bound to a NewspaperView.FavoriteHandler and a flag fixed at
 * construction. When the flag is true, a click toggles the favourite state on the reader and
 * redraws the button icon. When it is false, clicks do nothing.
 */
package app.gallery;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;

import java.util.Objects;

public final class FavoriteClickListener implements View.OnClickListener {
    public final NewspaperView.FavoriteHandler owner;
    public final boolean favorite;

    @Override
    public final void onClick(View view) {
        NewspaperView.FavoriteHandler owner = this.owner;
        boolean z = this.favorite;
        Objects.requireNonNull(owner);
        if (!z) {
            return;
        }
        NewspaperView newspaperView = owner.newspaperView;
        String str = NewspaperView.handoffArticleId;
        newspaperView.toggleFavorite();
        NewspaperView newspaperView2 = owner.newspaperView;
        // Read after toggleFavorite, so the filled or empty icon follows the state that call
        // leaves.
        newspaperView2.favouriteButton.setImageResource(newspaperView2.issueFavorite.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
    }

    public FavoriteClickListener(NewspaperView.FavoriteHandler owner, boolean favorite) {
        this.owner = owner;
        this.favorite = favorite;
    }
}
