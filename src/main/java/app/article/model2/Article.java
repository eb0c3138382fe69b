/*
 * Flat article record built in one of two ways: from an XmlNode's attributes plus a catalog issue
 * and date, or from a layout article plus an audio base URL. Both constructors fill the same
 * fields and replace missing text with empty strings. They also derive a section name from the
 * issue title, a masthead or thumbnail image URL sized for 24dp, and the issue date. Only subtitle
 * can change after construction.
 */
package app.article.model2;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import app.issue.layout.ArticleLabel;
import app.issue.layout.Author;
import app.dialog.IssueInfo;
import app.issue.layout.IssuePage;
import app.issue.layout.PageInfo;
import app.issue.layout.PageRect;
import app.catalog2.ImageIds;
import app.view.util.AppUtils;
import app.xml2.XmlNode;

import java.util.Date;

public final class Article
{
    public final String articleId;
    public final String longArticleId;
    public final String articleKey;
    public final String regionId;
    public final String title;
    public String subtitle;
    /**
     * Holds the layout article for the second constructor and stays null for XML-built instances.
     */
    public final app.issue.layout.Article sourceItem;
    public final PageRect bounds;
    public final Rect pictureRect;
    public final String audioUrl;
    public final String pictureUrl;
    public final String sectionName;
    public final String imageUrl;
    public final Date issueDate;
    public final int pageNumber;
    
    /**
     * Reads each attribute by name. Integer.parseInt throws NumberFormatException when a vote or
     * page-number attribute is missing or not numeric, so construction fails for such nodes.
     */
    public Article(final XmlNode xmlNode, final app.catalog2.Issue issue, final Date issueDate) {
        super();
        this.articleId = xmlNode.attributes.get("article-id");
        this.longArticleId = xmlNode.attributes.get("article-id-long");
        this.articleKey = xmlNode.attributes.get("article-key");
        this.title = xmlNode.attributes.get("title");
        this.bounds = new PageRect(xmlNode.attributes.get("article-x"), xmlNode.attributes.get("article-y"), xmlNode.attributes.get("article-width"), xmlNode.attributes.get("article-height"));
        this.audioUrl = xmlNode.attributes.get("article-audio-url");
        String pictureUrl;
        // A missing picture-url attribute becomes an empty string rather than null.
        if ((pictureUrl = xmlNode.attributes.get("picture-url")) == null) {
            pictureUrl = "";
        }
        this.pictureUrl = pictureUrl;
        Rect pictureRect;
        // A picture rect is created only when both dimensions are present. For example, width 300
        // and height 200 give Rect(0, 0, 300, 200); otherwise the field is null.
        if (xmlNode.attributes.get("picture-width") != null && xmlNode.attributes.get("picture-height") != null) {
            pictureRect = new Rect(0, 0, Integer.parseInt(xmlNode.attributes.get("picture-width")), Integer.parseInt(xmlNode.attributes.get("picture-height")));
        }
        else {
            pictureRect = null;
        }
        this.pictureRect = pictureRect;
        // Vote attributes are only validated as numbers.
        Integer.parseInt(xmlNode.attributes.get("user-vote"));
        Integer.parseInt(xmlNode.attributes.get("like-it-votes"));
        Integer.parseInt(xmlNode.attributes.get("hate-it-votes"));
        this.pageNumber = Integer.parseInt(xmlNode.attributes.get("page-number"));
        // For XML-built articles the region id is the same value as the long article id attribute.
        this.regionId = xmlNode.attributes.get("article-id-long");
        String sectionName = "";
        if (issue != null) {
            final String issueTitle = issue.title;
            if (issueTitle != null) {
                sectionName = issueTitle;
            }
        }
        this.sectionName = sectionName;
        String imageUrl = null;
        if (issue != null) {
            final ImageIds imageIds = issue.masthead;
            if (imageIds != null) {
                // blockingGet waits for the image URL to be produced, so this constructor blocks
                // its calling thread when a masthead is present.
                imageUrl = (String)AppUtils.buildImageUrl(imageIds.whiteImageId, AppUtils.dpToPx(24)).blockingGet();
            }
        }
        this.imageUrl = imageUrl;
        this.issueDate = issueDate;
        this.sourceItem = null;
    }
    
    @SuppressLint({ "CheckResult" })
    public Article(final String audioBaseUrl, final app.issue.layout.Article article) {
        super();
        String articleId;
        // Falls back to the long article id when the layout article has no short id. This resolved
        // value is also used in the audio URL below.
        if ((articleId = article.articleId) == null) {
            articleId = article.getLongArticleId();
        }
        this.articleId = articleId;
        this.articleKey = article.getLongArticleId();
        this.longArticleId = article.getLongArticleId();
        final ArticleLabel headline = article.getHeadline();
        String headlineText;
        // The title is empty when there is no headline or when the headline has no text.
        if (headline == null || (headlineText = headline.text) == null) {
            headlineText = "";
        }
        this.title = headlineText;
        final Rect unionBounds = article.getUnionBounds(true);
        // Without union bounds, bounds become a zero PageRect and pictureRect becomes null. With
        // bounds at left 10, top 20, width 100 and height 50, pictureRect is Rect(0, 0, 100, 50).
        this.bounds = ((unionBounds != null) ? new PageRect(unionBounds.left, unionBounds.top, unionBounds.width(), unionBounds.height()) : new PageRect(0, 0, 0, 0));
        this.pictureRect = ((unionBounds != null) ? new Rect(0, 0, unionBounds.width(), unionBounds.height()) : null);
        String audioUrl;
        if (audioBaseUrl != null) {
            // Builds base + articleId + '_' + summary + ".mp3". For example, base "b/", id "12"
            // and summary "s" give "b/12_s.mp3". A null summary is appended as the text "null".
            audioUrl = new StringBuilder().append(audioBaseUrl).append(articleId).append('_').append(article.summary).append(".mp3").toString();
        }
        else {
            audioUrl = "";
        }
        this.audioUrl = audioUrl;
        PageInfo coverPage = article.coverPage;
        if (coverPage == null) {
            // When there is no explicit cover page, the page with the largest image is used; no
            // page or no URL yields an empty string.
            coverPage = article.findLargestImagePage();
        }
        String url;
        if (coverPage == null || (url = coverPage.getUrl()) == null) {
            url = "";
        }
        this.pictureUrl = url;
        final IssuePage frame = article.frame;
        int pageNumber;
        // Page number 0 means the article has no frame.
        if (frame != null) {
            pageNumber = frame.pageNumber;
        }
        else {
            pageNumber = 0;
        }
        this.pageNumber = pageNumber;
        this.regionId = article.getLongArticleId();
        this.sourceItem = article;
        final app.issue.layout.Issue issue = article.issue;
        String sectionName = "";
        if (issue != null) {
            final String issueTitle = issue.getTitle();
            if (issueTitle != null) {
                sectionName = issueTitle;
            }
        }
        this.sectionName = sectionName;
        this.subtitle = article.getSectionName();
        // The thumbnail URL is requested at 24dp converted to pixels, and stays null when the
        // article has no issue.
        this.imageUrl = ((issue != null && issue != null) ? issue.getThumbnailUrl(AppUtils.dpToPx(24)) : null);
        Date created = null;
        // The date comes from the issue when one exists, even if that date is null. Only without
        // an issue does it fall back to the author's created date, and it is null when there is
        // neither.
        if (issue != null) {
            if (issue != null) {
                created = issue.getDate();
            }
        }
        else {
            final Author source = article.author;
            if (source != null) {
                created = source.getCreated();
            }
        }
        this.issueDate = created;
    }
}
