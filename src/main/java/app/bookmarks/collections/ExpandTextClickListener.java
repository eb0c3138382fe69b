/*
 * Expands a comment row on click: it hides the row's "more" control and replaces the shown text
 * with the full text, parsed as HTML.
 */
package app.bookmarks.collections;

import android.text.Html;
import android.view.View;

public final class ExpandTextClickListener implements View.OnClickListener {
    public final CommentThreadAdapter.CommentHolder holder;
    public final String text;

    @Override
    public final void onClick(View view) {
        // The control is GONE, so it takes no layout space afterwards.
        holder.textMoreView.setVisibility(View.GONE);
        // Html.fromHtml turns markup in the text into styled spans before display.
        holder.textView.setText(Html.fromHtml(text));
    }
    public ExpandTextClickListener(CommentThreadAdapter.CommentHolder holder,String text){this.holder=holder;this.text=text;}
}
