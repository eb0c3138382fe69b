/*
 * Chooses among a list of highlight boxes by geometry: either the box nearest the page origin, or
 * the best neighbor of a given box in one or more directions. distance measures the gap between
 * two rectangles, and isAligned tests whether their spans overlap on one axis. findNeighbor first
 * filters boxes by direction, then ranks them: boxes aligned with the start come first, then
 * smaller distance, then smaller edge offset. The list is held as given, not copied.
 */
package app.pageview.render;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class HighlightNavigator {
    public final List<HighlightBox> highlights;

    public HighlightNavigator(List<HighlightBox> highlights) {
        this.highlights = highlights;
    }

    /**
     * Returns 0 for overlapping boxes or boxes that share a corner, and the straight gap along one
     * axis when their spans overlap on the other axis. Otherwise it returns the shortest
     * corner-to-corner length. For example, a (0,0,10,10) and b (13,14,20,20) share no span, so
     * the nearest corners (10,10) and (13,14) give 5.
     */
    public final double distance(RectF a, RectF b) {

        boolean inclusanese = RectF.intersects(a, b);

        if (!inclusanese) {
            // RectF.intersects needs a positive overlap, so a corner of b lying inside a is
            // checked too and also counts as contact.
            for (PointF p : corners(b)){
                if (a.contains(p.x, p.y)) {
                    inclusanese = true;
                    break;
                }
            }
        }

        if (inclusanese) {
            return 0;
        }

        // true here means the x spans overlap, so the boxes sit one above the other and the
        // vertical gap is used; if they instead overlap vertically, the next check runs.
        if (isAligned(true, a, b)) {
            if( a.top > b.bottom) {
                return a.top - b.bottom;
            } else if ( b.top > a.bottom ) {
                return b.top - a.bottom;
            }
        }

        if (isAligned(false, a, b)) {
            if( a.left > b.right) {
                return a.left - b.right;
            } else if ( b.left > a.right ) {
                return b.left - a.right;
            }
        }

        // result 0 stands for "not set yet"; a real zero distance returns at once, so it is never
        // confused with that marker.
        PointF[] aPoints = corners(b);
        PointF[] bPoints = corners(a);

        double result = 0;
        for (PointF p: aPoints) {
            for (PointF pb: bPoints) {
                double now = Math.sqrt(Math.pow(p.x - pb.x, 2) + Math.pow(p.y - pb.y, 2));
                if (now > 0) {
                    if (result == 0) {
                        result = now;
                    } else {
                        result = Math.min(result, now);
                    }
                } else {
                    return 0;
                }
            }
        }
        return result;
    }

    public Highlightable findClosest() {

        if (this.highlights == null || this.highlights.isEmpty()) {
            return null;
        }
        Highlightable result = null;

        // Unit square at the origin; the box nearest it wins, and ties keep the earlier item
        // because the comparison is strict.
        RectF area = new RectF(0, 0, 1, 1);
        double minDist = 0;
        for (HighlightBox item: this.highlights) {
            double distance = distance(item.getBounds(), area);
            if (result == null || minDist > distance) {
                result = item;
                minDist = distance;
            }
        }
        return result;
    }

    public final PointF[] corners(RectF rect) {

        PointF[] points = new PointF[]{
                new PointF(rect.left, rect.top),
                new PointF(rect.right, rect.top),
                new PointF(rect.left, rect.bottom),
                new PointF(rect.right, rect.bottom)
                };

        return points;
    }

    /**
     * vertical true compares x spans, false compares y spans. Both overlaps must be non-negative,
     * and the boxes then count as aligned unless one overlap is at most 1 pixel while the other is
     * larger. For example, a x 0..10 against b x 5..20 gives 5 and 20, aligned, while b at 9.5..20
     * gives 0.5 and 20, not aligned.
     */
    public final boolean isAligned(boolean vertical, RectF a, RectF b) {

        float aIntersected;
        float bTotal;

        if (vertical) {
            aIntersected = a.right - b.left;
            bTotal = b.right - a.left;
        } else {
            aIntersected = a.bottom - b.top;
            bTotal = b.bottom - a.top;
        }

        if (aIntersected >= 0 && bTotal >= 0) {
            //totally aligned
            if (Math.abs(aIntersected - bTotal) <= 1) return true;

            boolean bTotalSmall = bTotal <= 1;
            boolean aTotalSmall = aIntersected <= 1;

            if ( bTotalSmall == aTotalSmall ) {
                return true;
            }
        }

        return false;

    }


    /**
     * Expects a non-null list and startPoint, and returns null when no box passes the direction
     * filter. The flags are combined, so a box matching any set flag becomes a candidate.
     */
    public Highlightable findNeighbor(Highlightable startPoint, boolean left, boolean right, boolean up, boolean down) {
        ArrayList<Highlightable> candidates = new ArrayList<>();

        for (HighlightBox item: this.highlights) {

            // This is an identity check, so a different box with equal bounds stays a candidate.
            if (item == startPoint) continue;

            boolean addToAll = false;

            if( right ) {
                // Right means the item's left edge lies past the start's and its right edge does
                // not fall short of it; left, up and down mirror this on their own edges.
                if (item.getBounds().right >= startPoint.getBounds().right && item.getBounds().left > startPoint.getBounds().left) {
                    addToAll = true;
                }
            }

            if (left) {
                if (item.getBounds().right < startPoint.getBounds().right && item.getBounds().left <= startPoint.getBounds().left) {
                    addToAll = true;
                }
            }

            if ( up ) {
                if (startPoint.getBounds().bottom >= item.getBounds().bottom && startPoint.getBounds().top > item.getBounds().top) {
                    addToAll = true;
                }
            }

            if ( down ) {
                if (startPoint.getBounds().bottom <= item.getBounds().bottom && startPoint.getBounds().top < item.getBounds().top) {
                    addToAll = true;
                }
            }

            if (addToAll) {
                candidates.add(item);
            }
        }

        Highlightable current = null;
        for (Highlightable item: candidates) {

            // Moving up or down ranks candidates by x-span alignment, and moving left or right
            // ranks them by y-span alignment.
            boolean item_vertically_aligned = up || down;

            if (current == null) {
                current = item;
                continue;
            }

            // When exactly one of the two is aligned with the start, the aligned one is kept. For
            // example, with start (0,0,10,10) moving right, A (20,0,30,10) shares the y span and B
            // (15,30,25,40) does not, so A wins in either order.
            if ( isAligned(item_vertically_aligned, current.getBounds(), startPoint.getBounds() ) != isAligned(item_vertically_aligned, item.getBounds(), startPoint.getBounds() ))  {
                // aligned stays top
                if ( isAligned(item_vertically_aligned, current.getBounds(), startPoint.getBounds() )) {
                    continue;
                }
            } else {
                double itemDistance = distance(item.getBounds(), startPoint.getBounds());
                double currentDistance = distance(current.getBounds(), startPoint.getBounds());

                // Distances within 1 pixel count as a tie, broken by edge offset. An item within 1
                // pixel of the start's left edge (vertical) or top edge (horizontal) replaces
                // current; otherwise the smaller offset wins, and current keeps an exact tie.
                if ( Math.abs(itemDistance - currentDistance) <= 1) {
                    // distance doesnt have much difference here we stick with the one that's most aligned
                    if (item_vertically_aligned && (Math.abs(startPoint.getBounds().left - item.getBounds().left) <= 1) ||
                            !item_vertically_aligned && ((Math.abs(startPoint.getBounds().top - item.getBounds().top) <= 1))) {
                        // item is aligned with the start point
                    } else {
                        // item is best fit
                        if ( item_vertically_aligned && Math.abs(startPoint.getBounds().left - item.getBounds().left) <= 1 ||
                            !item_vertically_aligned && Math.abs(startPoint.getBounds().top - item.getBounds().top) <= 1) {
                            current = item;
                            continue;
                        }

                        // find most aligned now
                        if ( item_vertically_aligned ) {
                            if (Math.abs(current.getBounds().left - startPoint.getBounds().left) <= Math.abs(item.getBounds().left - startPoint.getBounds().left)) {
                                // current aligned better
                                continue;
                            } else {
                                // item is best fit
                                current = item;
                                continue;
                            }
                        } else {
                            if (Math.abs(current.getBounds().top - startPoint.getBounds().top) <= Math.abs(item.getBounds().top - startPoint.getBounds().top)) {
                                // current aligned better
                                continue;
                            } else {
                                // item is best fit
                                current = item;
                                continue;
                            }
                        }

                    }
                } else {
                    // When the distances clearly differ, a nonzero item loses to a current at
                    // distance 0 and otherwise wins when it is no farther; an item at distance 0
                    // replaces current.
                    if (itemDistance != 0) {
                        if ( currentDistance == 0 ) {
                            continue;
                        }

                        if (itemDistance <= currentDistance) {
                            // item is better in distance
                            current = item;
                            continue;
                        }
                        continue;
                    }
                }
            }
            // Reached when an aligned item beats an unaligned current, when an item sits at zero
            // distance, or when an edge-aligned item wins a near tie.
            current = item;
        }

        return current;
    }
}
