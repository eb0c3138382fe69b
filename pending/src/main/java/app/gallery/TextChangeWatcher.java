/*
 * Text watcher that forwards every text change to the newspaper view's updateSearchText, so the
 * search refreshes as the user types.
 */
package app.gallery;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.NewspaperView;

public class TextChangeWatcher implements TextWatcher {
    public final NewspaperView view;

    public TextChangeWatcher(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        NewspaperView newspaperView = this.view;
        String str = NewspaperView.handoffArticleId;
        newspaperView.updateSearchText();
    }

    /**
     * Left empty, so each edit triggers exactly one refresh, the one from onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
