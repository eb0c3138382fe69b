/*
 * Registers android.sax listeners on an article element so that each occurrence becomes an Article
 * filled from its attributes, labels, rectangles and cross-link children. The start listener
 * creates the Article held in the article field, child listeners then change that current object,
 * and the end listener builds its label texts, takes its page blocks and appends it to articles.
 * The page field must be set before each article starts, because the start listener copies it into
 * the article and reads its section name. The articles list and articleCount keep growing until
 * the code that set page takes and resets them.
 */
package app.parse.article;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import app.issue.layout.Article;
import app.issue.layout.PageInfo;
import app.issue.layout.ArticleLabel;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssueLocator;
import app.issue.layout.IssuePage;
import app.issue.layout.PageLayoutRef;
import app.issue.layout.PageRect;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xml.sax.Attributes;

public class ArticleParser
{
	/**
	 * The article being built; it is replaced on every start, so child listeners always change the
	 * most recently started article.
	 */
	public Article article;
	public IssuePage page;
	
	/**
	 * Created only at the first article end, so it stays null for an element with no articles.
	 */
	public List<Article> articles = null;
	/**
	 * Counts article starts; nothing in this class resets it.
	 */
	public int articleCount = 0;
	
	public ArticleParser(final IssueLayout layout, Element articleNode)
	{
		// Each builder is bound to one child element, and its label text is cleared after every
		// build so text does not carry over to the next article.
		final ArticleLabel.TextBuilder headline = new ArticleLabel.TextBuilder(articleNode.getChild("title"));
		final ArticleLabel.TextBuilder subhead = new ArticleLabel.TextBuilder(articleNode.getChild("subtitle"));
		final ArticleLabel.TextBuilder dateline = new ArticleLabel.TextBuilder(articleNode.getChild("copyright"));
		final ArticleLabel.TextBuilder byline = new ArticleLabel.TextBuilder(articleNode.getChild("byline"));
		final ArticleLabel.TextBuilder caption = new ArticleLabel.TextBuilder(articleNode.getChild("subsection"));
		final ArticleLabel.TextBuilder teaser = new ArticleLabel.TextBuilder(articleNode.getChild("annotation"));
		
		// Its issue field is pointed at each new article at start, and its pages list is taken and
		// nulled at the end.
		final PageInfo.PageParser images = new PageInfo.PageParser(articleNode.getChild("image"));
		
		articleNode.setStartElementListener(new StartElementListener()
		{
			public void start(Attributes attributes)
			{
				article = new Article();
				articleCount++;
				
				article.metadata = layout;
				article.frame = page;
				
				article.subtitle = attributes.getValue("AID");
				article.title = attributes.getValue("region-id");
				article.displayTitle = attributes.getValue("article-key");
				article.issue = layout.getIssue().getIssueInfo();
				
				article.setFeedSection(new HomeFeedSection(page.sectionName));
				
				String rating = attributes.getValue("article-rate");
				if (rating != null && rating.length() > 0) {
					// Parsed with a Canadian number format, so "4.5" gives 4.5; a parse failure is
					// printed and leaves score unchanged.
					try { article.score = NumberFormat.getInstance(Locale.CANADA) .parse(rating).doubleValue(); } catch (Exception e) { e.printStackTrace(); }
				}
				
				// Registers the article in the layout's areaMap, keyed by the AID attribute as a
				// string.
				layout.areaMap.put(String.valueOf(article.subtitle), article);
				images.issue = article;
				
			}
		});
		
		Element contentNode = articleNode.getChild("text");
		contentNode.setStartElementListener(new StartElementListener()
		{
			public void start(Attributes attributes)
			{
				article.entryPath = attributes.getValue("file");
			}
		});
		
		Element rectNode = articleNode.getChild("rect");
		rectNode.setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{
				// Rect text that PageRect.parse turns into null is dropped.
				PageRect b = PageRect.parse(body);
				if (b != null) {
					article.boxes.add(b);
				}
			}
		});
		
		Element xla = articleNode.getChild("toCrossLinkArticle");
		xla.setStartElementListener(new StartElementListener()
		{
			public void start(Attributes attributes)
			{
				// The target is named by the AID attribute, read as a UUID; the nested rect then
				// sets this locator's layout, so the start must come first.
				article.nextLink = new IssueLocator(article, UUID.fromString(attributes.getValue("AID")));
			}
		});
		xla.getChild("rect").setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{
				PageRect b = PageRect.parse(body);
				if (b != null) {
					article.nextLink.layout = b;
				}
			}
		});
		
		Element xlaReverse = articleNode.getChild("fromCrossLinkArticle");
		xlaReverse.setStartElementListener(new StartElementListener()
		{
			public void start(Attributes attributes)
			{
				// Same pattern as the forward link, but stored as parentLink.
				article.parentLink = new IssueLocator(article, UUID.fromString(attributes.getValue("AID")));
			}
		});
		xlaReverse.getChild("rect").setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{
				PageRect b = PageRect.parse(body);
				if (b != null) {
					article.parentLink.layout = b;
				}
			}
		});
		
		Element xlp = articleNode.getChild("toCrossLinkPage");
		xlp.setStartElementListener(new StartElementListener()
		{
			public void start(Attributes attributes)
			{
				// PageNo is parsed as a decimal int, so "12" links to page 12.
				article.metrics = new PageLayoutRef(article, Integer.parseInt(attributes.getValue("PageNo")));
			}
		});
		xlp.getChild("rect").setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{
				PageRect b = PageRect.parse(body);
				if (b != null) {
					article.metrics.layout = b;
				}
			}
		});
		
		articleNode.setEndElementListener(new EndElementListener()
		{
			public void end()
			{
				article.headline = headline.build(); headline.label.text = null;
				article.lead = subhead.build(); subhead.label.text = null;
				article.dateline = dateline.build(); dateline.label.text = null;
				article.subhead = byline.build(); byline.label.text = null;
				article.caption = caption.build(); caption.label.text = null;
				article.teaser = teaser.build(); teaser.label.text = null;
				
				// Nulling the parser's list makes the next article collect its page blocks into a
				// fresh one.
				article.pageBlocks = images.pages; images.pages = null;
				
				if (articles == null) {
					articles = new ArrayList<Article>();
				}
				// After this, headline is never null, even when the element had no title.
				if (article.headline == null) {
					article.headline = new ArticleLabel();
				}
				// Fills in the issue language once, lazily, so the following assignments get a value.
				if (layout.getIssue().languageCode == null) {
					layout.getIssue().updateLanguage();
				}
				// Both summary and credit receive the issue language code.
				article.summary = layout.getIssue().languageCode;
				article.credit = layout.getIssue().languageCode;
				
				articles.add(article);
			}
		});
	}
	
}
