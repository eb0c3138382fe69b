/*
 * Splits the focused text block when the editor action fires. Text after the cursor moves into a
 * new text block inserted directly below, and focus goes to the start of that block. Returning
 * true consumes the action.
 */
package app.controller;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.article.model.Article;
import app.article.model.ArticleModel.ContentBlock;

public final class EditorEnterListener implements TextView.OnEditorActionListener {

    public final CreatePostFragment editor;

    public EditorEnterListener(final CreatePostFragment editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        final EditText editText = (EditText) view;
        final ContentBlock block = Article.createTextBlock();
        final ViewGroup group = editor.contentContainer;
        // The position comes from the container's focused child, not from the view argument, so
        // the new block follows whichever block holds focus.
        final int index = group.indexOfChild(group.getFocusedChild());

        // Text after the cursor moves into the new block
        if (editText.getSelectionStart() < editText.getText().length()) {
            final Editable text = editText.getText();
            block.setText(text.subSequence(editText.getSelectionStart(), editText.getText().length()).toString());
            // The tail is deleted after it is copied: "hello world" with the cursor at 5 leaves
            // "hello" above and " world" below.
            text.delete(editText.getSelectionStart(), editText.getText().length());
        }

        final EditText newText = editor.createTextItem(block, false);
        editor.contentContainer.addView(newText, index + 1);
        newText.requestFocus();
        newText.setSelection(0);

        return true;
    }
}
