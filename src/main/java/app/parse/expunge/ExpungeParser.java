/*
 * Collects Expunge records from Page, Expunge and Rect elements and, when the enclosing element
 * ends, replaces the library item's stored expunge rows with them. Shared Holder objects carry the
 * current page number and the current Expunge between listeners, so a Page start must come before
 * its Expunge children and an Expunge start before its Rect children. Inserts run in one
 * transaction; any exception is printed and ends the batch without marking it successful.
 */
package app.parse.expunge;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import com.google.gson.Gson;

import app.di.AppContainer;
import app.dialog.Holder;
import app.issue.download.LibraryItem;
import app.issue.layout.PageRect;
import app.db.expunge.ExpungeTable;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ExpungeParser
{
	/**
	 * Records from all pages in document order; the list is not cleared after saving.
	 */
	public List<Expunge> expunges = new ArrayList<>();

	public ExpungeParser(final LibraryItem libraryItem, String ns, Element node)
	{
		node.setEndElementListener(new EndElementListener()
		{
			@Override
			public void end()
			{
				// With nothing parsed, the stored rows for this item are left in place.
				if (expunges.isEmpty())
					return;

				// This delete runs through its own database call, before the insert transaction
				// begins.
				ExpungeTable.deleteForLibraryItem(libraryItem);

				List<Expunge> instances = expunges;
				ContentValues values = new ContentValues();
				SQLiteDatabase database = AppContainer.getInstance().dataStorageHelper.openDatabase();
				if (database != null) {
					try {
						database.beginTransaction();

						// An exception skips setTransactionSuccessful, so endTransaction rolls
						// back every insert of this batch.
						for (Expunge instance : instances) {
							values.clear();
							values.put("my_library_item_id", instance.libraryItemId);
							values.put("page_number", instance.pageNumber);
							values.put("label", instance.label);
							values.put("label_orientation", instance.labelOrientation);
							values.put("font_name", instance.fontName);
							values.put("font_size", instance.fontSize);
							values.put("font_color", instance.fontColor);
							// Enums are stored by ordinal, e.g. Solid as 1 and Thick as 2, so
							// reordering the constants changes how stored rows read.
							values.put("border_style", instance.borderStyle.ordinal());
							values.put("border_thickness", instance.borderThickness.ordinal());
							values.put("border_color", instance.borderColor);
							values.put("fill_color", instance.fillColor);
							// The rect list is stored as a Gson JSON array in one column.
							values.put("rects", new Gson().toJson(instance.rects));

							database.insert("expunges", null, values);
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

		final Holder<Integer> pageNumber = new Holder<>();
		final Holder<Expunge> expunge = new Holder<>();

		Element pageElement = node.getChild(ns, "Page");
		pageElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				// Kept for every Expunge inside this Page until the next Page start replaces it.
				pageNumber.value = Integer.valueOf(attributes.getValue("PageNumber"));
			}
		});

		Element expungeElement = pageElement.getChild(ns, "Expunge");
		expungeElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				expunge.value = new Expunge();
				expunge.value.libraryItemId = libraryItem.issueKey;
				expunge.value.pageNumber = pageNumber.value;

				expunge.value.label = attributes.getValue("Label");
				expunge.value.labelOrientation = Integer.parseInt(attributes.getValue("LabelOrientation"));
				expunge.value.fontName = attributes.getValue("FontName");
				expunge.value.fontSize = Integer.parseInt(attributes.getValue("FontSize"));
				// colors are stored fully opaque
				expunge.value.fontColor = 0xFF000000 | Integer.parseInt(attributes.getValue("FontColor"));
				// valueOf accepts only the exact constant names, such as "None" or "Solid", and
				// throws IllegalArgumentException otherwise.
				expunge.value.borderStyle = Expunge.BorderStyle.valueOf(attributes.getValue("BorderStyle"));
				expunge.value.borderThickness = Expunge.BorderThickness.valueOf(attributes.getValue("BorderThickness"));
				expunge.value.borderColor = 0xFF000000 | Integer.parseInt(attributes.getValue("BorderColor"));
				expunge.value.fillColor = 0xFF000000 | Integer.parseInt(attributes.getValue("FillColor"));

				// Added at start, so an Expunge with no Rect children is still saved.
				expunges.add(expunge.value);
			}
		});

		expungeElement.getChild(ns, "Rect").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Each rect goes to the most recently started Expunge.
				expunge.value.rects.add(PageRect.parse(body));
			}
		});
	}
}
