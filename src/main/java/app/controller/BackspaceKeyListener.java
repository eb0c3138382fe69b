/*
 * Handles backspace in the post editor's blocks when the cursor is at the start of a block. If a
 * text block sits directly above, the two texts merge. If an image or video block sits above, the
 * first press selects it and a press while it is selected removes it. Only the merge consumes the
 * key; every other path returns false, so normal delete handling still runs.
 */
package app.controller;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.article.model.ArticleModel.ContentBlock;

import com.evsanor.elpaisandroid.R;

public final class BackspaceKeyListener implements View.OnKeyListener {

    public final CreatePostFragment editor;

    public BackspaceKeyListener(final CreatePostFragment editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            final int index = editor.contentContainer.indexOfChild(v);

            // Index 0 has no block above it, and -1 means the view is not in the container; both
            // are skipped.
            if (index > 0) {
                final EditText previous = (EditText) editor.contentContainer.getChildAt(index);
                final int position = previous.getSelectionEnd();

                // Only a cursor at position 0 acts here; anywhere else backspace deletes a
                // character as usual.
                if (position == 0) {
                    final View child = editor.contentContainer.getChildAt(index - 1);

                    if (child instanceof EditText) {
                        // Merge this text into the text block above
                        final EditText sibling = (EditText) child;
                        final int selection = sibling.getText().length();
                        sibling.getText().append(previous.getText());
                        editor.contentContainer.removeViewAt(index);
                        // The cursor lands where the joined text begins: upper "ab" plus "cd" puts
                        // it at 2.
                        sibling.setSelection(selection);
                        sibling.requestFocus();
                        return true;
                    } else if (child.getTag(R.id.toolbar_fmt_header) != null) {
                        final ContentBlock block = (ContentBlock) child.getTag(R.id.toolbar_fmt_header);
                        final String type = block.getType();

                        if (type.equals("image") || type.equals("video")) {
                            if (child.isSelected()) {
                                editor.contentContainer.removeView(child);
                            } else {
                                editor.updateSelection(child);
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
}
