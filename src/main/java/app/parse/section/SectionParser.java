/*
 * Turns each section element into an IssuePage whose articles, link areas and optional media
 * regions are gathered by child parsers and attached when the element ends. The start listener
 * creates currentPage and hands it to the article parser before any article inside begins. The end
 * listener takes each child parser's list and nulls it so the next section starts empty, while
 * pages and mediaRegions accumulate across sections.
 */
package app.parse.section;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.StartElementListener;

import app.dialog.Holder;
import app.issue.layout.AnalyticsSource;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.LayoutArea;
import app.issue.layout.PageRect;
import app.parse.article.ArticleParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public class SectionParser
{
	public IssuePage currentPage;
		
	public List<IssuePage> pages = null;
	/**
	 * Flat list over all pages; each region is tagged with its page number.
	 */
	public List<AnalyticsSource> mediaRegions = null;
	
	public SectionParser(final IssueLayout layoutInfo, Element sectionNode, final boolean skipMedia)
	{
		final LayoutArea.LayoutAreaParser links = new LayoutArea.LayoutAreaParser(sectionNode.getChild("link"));
		// When skipMedia is true or construction throws, value stays null and the end listener
		// skips media.
		final Holder<AnalyticsSource.Parser> mediaRegions = new Holder<AnalyticsSource.Parser>();
		if (!skipMedia)
			try { mediaRegions.value = new AnalyticsSource.Parser(layoutInfo.issue.layoutDir(), sectionNode.getChild("mediaRegions").getChild("mediaRegion")); } catch (Exception ex) { ex.printStackTrace(); }
		
		final ArticleParser articles = new ArticleParser(layoutInfo, sectionNode.getChild("article"));
		
		sectionNode.setStartElementListener(new StartElementListener()
		{

			@Override
			public void start(Attributes attributes)
			{
				currentPage = new IssuePage();
				
				currentPage.layout = layoutInfo;
				
				currentPage.pageNumber = Integer.parseInt(attributes.getValue("number"));
				currentPage.pageName = attributes.getValue("name");
				currentPage.sectionName = attributes.getValue("section");
				
				// The rect attribute is passed to PageRect.parse as given.
				currentPage.bounds = PageRect.parse(attributes.getValue("rect"));
				
				// Split and parsed like the page list's ZoomScales, e.g. "100,200" gives {100,
				// 200}.
				String scales = attributes.getValue("zoom_scales");
				String[] fragments = scales.split(",");
				currentPage.zoomScales = new int[fragments.length];
				for (int z = 0; z < fragments.length; z++) {
					currentPage.zoomScales[z] = Integer.parseInt(fragments[z]);
				}
				
				articles.page = currentPage;
			}
			
		});
		
		sectionNode.setEndElementListener(new EndElementListener()
		{
			@Override
			public void end()
			{
				// Nulling hands the next section a fresh link list.
				currentPage.layoutAreas = links.areas; links.areas = null;
				
				if (!skipMedia && mediaRegions.value != null) {
					List<AnalyticsSource> mr = mediaRegions.value.regions;
					if (mr != null && mr.size() > 0)
					{
						currentPage.contentItems = mr;
						
						if (SectionParser.this.mediaRegions == null) {
							SectionParser.this.mediaRegions = new LinkedList<AnalyticsSource>();
						}
						for (AnalyticsSource m : mr) {
							// Stamps each region with its page before adding it to the flat list.
							m.pageNumber = currentPage.pageNumber;
							SectionParser.this.mediaRegions.add(m);
						}
						mediaRegions.value.regions = null;
					}
				}
				
				// articles is null when the section had no article, and the count restarts for the
				// next section.
				currentPage.areas = articles.articles; articles.articles = null; articles.articleCount = 0;
				
				if (pages == null) {
					pages = new ArrayList<IssuePage>();
				}
				pages.add(currentPage);
			}
		});
	}
}
