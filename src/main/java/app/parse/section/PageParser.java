/*
 * Builds an IssuePage from each Page child element and, when the pages element ends, replaces the
 * stored page rows for the issue with them in one transaction. The pages field is created at the
 * first Page start and stays null when none appears, in which case nothing is written. Each page
 * gets bounds at the origin from its W and H attributes and an int array of zoom scales.
 */
package app.parse.section;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.StartElementListener;

import app.di.AppContainer;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.PageRect;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class PageParser
{

	/**
	 * Null until the first Page start.
	 */
	public List<IssuePage> pages;

	public PageParser(final IssueLayout layoutInfo, final String ns, Element pagesNode)
	{
		pagesNode.setEndElementListener(new EndElementListener()
		{
			@Override
			public void end()
			{
				// Reads the field populated by the Page listener below.
				final List<IssuePage> pages = PageParser.this.pages;
				if (pages == null) return;

				ContentValues values = new ContentValues();
				SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
				if (database != null) {
					try {
						database.beginTransaction();

						// The delete uses the first page's issue key; every page gets the same
						// layoutInfo, so one key covers them all. Since the delete is inside the
						// transaction, a failed insert also rolls it back.
						if(pages.isEmpty() == false) {
							database.delete("pages", "my_library_item_id=?", new String[]{String.valueOf(pages.get(0).layout.getIssue().issueKey)});
						}

						for (IssuePage page : pages) {
							values.clear();
							values.put("my_library_item_id", page.layout.getIssue().issueKey);
							values.put("page_number", page.pageNumber);
							values.put("page_name", page.pageName);
							values.put("section_name", page.sectionName);
							values.put("width", page.bounds.width);
							values.put("height", page.bounds.height);
							values.put("zoom_scales", page.getZoomScalesString());

							database.insert("pages", null, values);
						}

						database.setTransactionSuccessful();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						database.endTransaction();
					}
				}
			}
		});

		Element pageNode = pagesNode.getChild(ns, "Page");
		pageNode.setStartElementListener(new StartElementListener()
		{

			@Override
			public void start(Attributes attributes)
			{
				// Created here, so an element with no Page children leaves pages null.
				if (pages == null) pages = new ArrayList<IssuePage>();
				
				IssuePage p = new IssuePage();
				
				p.layout = layoutInfo;
				
				p.pageNumber = Integer.parseInt(attributes.getValue("PageNumber"));
				p.pageName = attributes.getValue("PageName");
				p.sectionName = attributes.getValue("Section");
				
				// page bounds as an "x y width height" rect at the origin
				p.bounds = PageRect.parse((new StringBuilder()).append("0 0 ").append(attributes.getValue("W")).append(" ").append(attributes.getValue("H")).toString());

				String scales = attributes.getValue("ZoomScales");
				// "100,200,400" gives {100, 200, 400}; parseInt does not trim, so a fragment with
				// spaces throws.
				String[] fragments = scales.split(",");
				p.zoomScales = new int[fragments.length];
				for (int z = 0; z < fragments.length; z++) {
					p.zoomScales[z] = Integer.parseInt(fragments[z]);
				}

				pages.add(p);
			}
		});
	}
	
}
