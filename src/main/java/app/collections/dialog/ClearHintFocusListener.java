/*
 * Toggles a hint view from the focus and text of a search field.
 */
package app.collections.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public final class ClearHintFocusListener implements View.OnFocusChangeListener {

    public final View hintView;

    public final EditText searchField;

    public ClearHintFocusListener(View hintView, EditText searchField) {
        this.hintView = hintView;
        this.searchField = searchField;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String query = searchField.getText().toString();
        // The hint shows only when the field has lost focus and holds no text; with focus or any
        // text it is GONE and takes no layout space.
        hintView.setVisibility(!hasFocus && TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
    }
}
