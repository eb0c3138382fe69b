/*
 * Click listener for the post editor that flips the focused field's content block between plain
 * text and title. It finds the focused child of the content container and reads the ContentBlock
 * stored under the header tag id. It updates both the numeric style and the type string, then asks
 * the fragment to apply the style to the field again.
 */
package app.controller;

import android.view.View;
import android.widget.EditText;

import app.article.model.ArticleModel.ContentBlock;

import com.evsanor.elpaisandroid.R;

public final class FormatToggleClickListener implements View.OnClickListener {
    public final CreatePostFragment activity;

    public FormatToggleClickListener(CreatePostFragment createPostFragment) {
        this.activity = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        CreatePostFragment createPostFragment = this.activity;
        View focusedChild = createPostFragment.contentContainer.getFocusedChild();
        // Nothing happens when no child has focus, when the focused child is not an EditText, or
        // when it carries no block under that tag.
        if (focusedChild instanceof EditText) {
            View view2 = focusedChild;
            if (view2.getTag(R.id.toolbar_fmt_header) != null) {
                ContentBlock contentBlock = (ContentBlock) view2.getTag(R.id.toolbar_fmt_header);
                // Toggles the focused block between plain text (0) and title (2)
                int style = contentBlock.getStyle();
                // Any style other than 0 or 2 is left unchanged.
                if (style != 0) {
                    if (style == 2) {
                        contentBlock.setStyleValue(0);
                        contentBlock.setType("text");
                        createPostFragment.applyTextStyle(contentBlock, (EditText) focusedChild);
                    }
                } else {
                    contentBlock.setStyleValue(2);
                    contentBlock.setType("title");
                    createPostFragment.applyTextStyle(contentBlock, (EditText) focusedChild);
                }
            }
        }
    }
}
