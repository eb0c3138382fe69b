/*
 * Contract for items drawn over a page: draw at an offset, scale and animation frame and return a
 * rectangle, test visibility against a viewport, and expose a tag and bounds.
 */
package app.pageview.render;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Highlightable {
    RectF drawContent(Canvas canvas, float spaceX, float spaceY, float scale, float backScale, boolean selected, float animFrame);
    boolean isVisibleIn(RectF targetViewport, float scale);
    Object getTag();
    RectF getBounds();
}
