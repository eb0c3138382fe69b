/*
 * Holds one expunge region of a page: its label and font, its border and fill styling, and the
 * page rectangles it covers, with colors as ints.
 */
package app.parse.expunge;

import app.issue.layout.PageRect;

import java.util.ArrayList;
import java.util.List;

public class Expunge
{
	public long libraryItemId;
	public int pageNumber;
	public String label;
	public int labelOrientation;
	public String fontName;
	public int fontSize;
	public int fontColor;
	public BorderStyle borderStyle;
	public BorderThickness borderThickness;
	public int borderColor;
	public int fillColor;
	public List<PageRect> rects = new ArrayList<>();

	public enum BorderStyle
	{
		None,
		Solid
	}

	public enum BorderThickness
	{
		Thin,
		Medium,
		Thick
	}
}
