/*
 * Describes a typed region of a page, with a type, a target and a list of rectangles.
 * LayoutAreaParser fills a list of these from an area element through android.sax listeners: the
 * start of each area creates a new current area, each rect child's text is parsed by
 * PageRect.parse, and the end of the area appends the current area to the list. Rect text that
 * PageRect.parse rejects is skipped.
 */
package app.issue.layout;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class LayoutArea {

    public String type;
    public String target;
    public final List<PageRect> rects = new ArrayList<PageRect>();

    public LayoutArea() {
    }

    public static class LayoutAreaParser {
        /**
         * Stays null until the first area ends, so an element with no areas leaves null rather
         * than an empty list.
         */
        public List<LayoutArea> areas = null;
        /**
         * The area currently being parsed; each start replaces it, and rect text is added to
         * whichever area is current.
         */
        public LayoutArea area;

        public LayoutAreaParser(Element areaListener) {
            areaListener.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    area = new LayoutArea();
                    area.type = attributes.getValue("type");
                    area.target = attributes.getValue("target");
                }
            });

            areaListener.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    PageRect rect = PageRect.parse(body);
                    if (rect != null) {
                        area.rects.add(rect);
                    }
                }
            });

            areaListener.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (areas == null) {
                        areas = new ArrayList<LayoutArea>();
                    }
                    areas.add(area);
                }
            });
        }

    }
}
