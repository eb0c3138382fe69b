package app.issue.layout;

import android.sax.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of an article's text (headline, subhead, teaser, caption, paragraph ...) and the page
 * boxes it covers.
 */
public class ArticleLabel {
    public String text;
    public List<PageRect> rects = new ArrayList<>();

    public ArticleLabel() {
    }

    public ArticleLabel(String text) {
        this.text = text;
    }

    /** A label without text. */
    public boolean isEmpty() {
        return text == null || text.isEmpty();
    }

    /**
     * Collects the text of one SAX element into a label; build() hands it over and starts a fresh
     * one for the next element.
     */
    public static class TextBuilder {
        public ArticleLabel label = new ArticleLabel();

        public TextBuilder(Element element) {
            element.setEndTextElementListener(new ParagraphTextListener(this));
        }

        public ArticleLabel build() {
            ArticleLabel built = label;
            label = new ArticleLabel();
            return built;
        }
    }
}
