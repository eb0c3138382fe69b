/*
 * Routes a click to onBackPressed of the owning NewspaperView's article view, so the button takes
 * the same step as that view's back handling.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

public final class BackClickListener implements View.OnClickListener {
    public final NewspaperView owner;

    @Override
    public final void onClick(View view) {
        this.owner.articleView.onBackPressed();
    }

    public BackClickListener(NewspaperView owner) {
        this.owner = owner;
    }
}
