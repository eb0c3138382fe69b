/*
 * Callback that reports a selected integer position together with a Point.
 */
package app.controller;

import android.graphics.Point;

public interface PositionSelectionListener {
    void onPositionSelected(int i, Point point);
}
