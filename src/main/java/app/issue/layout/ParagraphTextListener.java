/*
 * SAX end-of-element listener that stores the element's text as the text of the builder's label,
 * replacing whatever text was there.
 */
package app.issue.layout;

import android.sax.EndTextElementListener;

public final class ParagraphTextListener implements EndTextElementListener {

    public final ArticleLabel.TextBuilder target;

    public ParagraphTextListener(ArticleLabel.TextBuilder target) {
        this.target = target;
    }

    @Override
    public final void end(String body) {
        target.label.text = body;
    }
}
