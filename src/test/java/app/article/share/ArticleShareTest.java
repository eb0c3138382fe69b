/*
 * Builds an article in memory with an issue, a headline, a teaser and two paragraphs, then checks
 * the HTML that ArticleShare.buildShareHtml returns for it and a link.
 */
package app.article.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.issue.layout.Issue;

/** Sharing an article: headline, issue and date, an excerpt cut after about 255 characters, and the link. */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {

    @Test
    public void shareHtmlHoldsHeadlineIssueExcerptAndLink() {
        Article article = new Article();
        article.issue = new Issue("1001202001020000000000", "Daily");
        article.headline = new ArticleLabel("Big news");
        article.teaser = new ArticleLabel("Lead");
        // The first paragraph has 300 characters, past the roughly 255-character cut. The text
        // checked keeps all 300 followed by "...", and the next paragraph is dropped. So the cut
        // falls after the paragraph that crosses the limit.
        char[] longLine = new char[300];
        Arrays.fill(longLine, 'x');
        article.paragraphs = new ArrayList<>(Arrays.asList(new ArticleLabel(new String(longLine)), new ArticleLabel("tail")));

        String html = ArticleShare.buildShareHtml(article, "https://example.invalid/a/1");

        assertTrue(html, html.startsWith("<b>Big news</b><br>Daily | Jan 2 2020<br><br>"));
        // The teaser is followed by ". " and then the paragraph text.
        assertTrue(html.contains("Lead. " + new String(longLine) + "..."));
        assertFalse(html.contains("tail"));
        // The link appears both as the href and as the visible text.
        assertTrue(html.contains("<a href=\"https://example.invalid/a/1\">https://example.invalid/a/1</a>"));
    }
}
