/*
 * A SAX start-element callback that turns each rectangle element into a Rect on the most recently
 * added TextLine. It relies on the caller having appended that TextLine before its rectangles are
 * parsed. The first rectangle of a line also fixes the line's horizontal scale.
 */
package app.pageview.render;

import android.graphics.Rect;
import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import app.issue.layout.TextLine;

public class RectXmlListener implements StartElementListener {
    public final List<TextLine> items;

    public RectXmlListener(PageLayoutState pageLayoutState, List<TextLine> list) {
        this.items = list;
    }

    @Override
    public void start(Attributes attributes) {
        List<TextLine> list = this.items;
        // The list must not be empty here: on an empty list, get(size - 1) throws
        // IndexOutOfBoundsException.
        TextLine textLine = list.get(list.size() - 1);
        // A missing attribute reaches parseInt as null and throws NumberFormatException.
        int parseInt = Integer.parseInt(attributes.getValue("x"));
        int parseInt2 = Integer.parseInt(attributes.getValue("y"));
        int parseInt3 = Integer.parseInt(attributes.getValue("w"));
        int parseInt4 = Integer.parseInt(attributes.getValue("h"));
        // Rect takes right and bottom edges, so width and height are added to the origin. For
        // example, x 10 and w 30 give right 40.
        Rect rect = new Rect(parseInt, parseInt2, parseInt3 + parseInt, parseInt4 + parseInt2);
        textLine.glyphBounds.add(rect);
        if (textLine.glyphBounds.size() == 1) {
            float measureText = TextLine.measurePaint.measureText(textLine.text);
            // textWidth is the glyph width per unit of measured text width. For example, a 120 px
            // rectangle over text measuring 60 gives 2.0.
            textLine.textWidth = ((float) textLine.glyphBounds.get(0).width()) / measureText;
        }
    }
}
