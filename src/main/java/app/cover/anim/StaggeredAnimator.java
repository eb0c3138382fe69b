/*
 * Builds a staggered fade-and-grow entrance for a grid of views. totalDuration must be called
 * first: it stores the grid and duration, fills the timing array, and returns the total length.
 * animateViews then uses those stored fields, adding one set per non-null view to a parent set
 * with its start delayed by its timing.
 */
package app.cover.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class StaggeredAnimator {

    public View[][] views;
    public float[][] timings;
    public long duration;

    public StaggeredAnimator(float startScale, float endScale, float startAlpha, float endAlpha,
                             float pivotX, float pivotY) {
    }

    /**
     * Fills timings in place with a delay factor per cell and returns the largest one, or 0 for an
     * empty grid.
     */
    public final float computeTimings(float[][] timings, float horScale, float horScaleOffset,
                                      float verScale, float verScaleOffset) {
        int rows = timings.length;
        float maxVal = 0.0F;

        if (rows > 0) {
            for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
                float[] cell = timings[rowIndex];
                int cols = cell.length;
                for (int colIndex = 0; colIndex < cols; colIndex++) {
                    // Offsets count from the second step: with verScale 0.6 and verScaleOffset
                    // 0.1, row 2 gets 0.1 + 1.2 = 1.3.
                    float rowDelay = Math.max(0, rowIndex - 1) * verScaleOffset + rowIndex * verScale;
                    float val = Math.max(0, colIndex - 1) * horScaleOffset + colIndex * horScale
                            + rowDelay;
                    maxVal = Math.max(maxVal, val);
                    cell[colIndex] = val;
                }
            }
        }

        return maxVal;
    }

    public final void animateViews(AnimatorSet parentSet, int delay) {
        int row = 0;

        for (View[] rowViews : views) {
            int col = 0;

            for (View view : rowViews) {
                if (view != null) {
                    // Timings are fractions of duration: 1.2 × 300 ms starts the view 360 ms late.
                    float time = (timings)[row][col] * duration;
                    view.setScaleX(0.6F);
                    view.setScaleY(0.6F);
                    view.setAlpha(0.0F);
                    // Pivot at the top-left corner, so each view grows from that corner.
                    view.setPivotX(0.0F);
                    view.setPivotY(0.0F);

                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X,
                            0.6F, 1.0F);
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y,
                            0.6F, 1.0F);
                    ObjectAnimator scaleYAnim1 = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F,
                            1.0F);
                    AnimatorSet set = new AnimatorSet();
                    set.play(scaleXAnim);
                    set.play(scaleYAnim);
                    set.play(scaleYAnim1);
                    set.setStartDelay((long) time);
                    set.setDuration(duration);

                    // Views that implement AnimatorCallback get their set before it joins the
                    // parent.
                    if (view instanceof AnimatorCallback) {
                        ((AnimatorCallback) view).onStart(set);
                    }

                    parentSet.play(set);
                }

                ++col;
            }
            ++row;
        }
    }

    /**
     * Gives each row its own length, so uneven rows match the grid.
     */
    public final float[][] createTimingArray(View[][] viewGrid) {
        int rowsLen = viewGrid.length;
        float[][] array = new float[rowsLen][];

        for (int i = 0; i < rowsLen; ++i) {
            array[i] = new float[viewGrid[i].length];
        }

        return array;
    }

    public final int totalDuration(View[][] views, long duration) {
        this.views = views;
        this.duration = duration;

        timings = this.createTimingArray(views);

        float maxTiming = this.computeTimings(timings, 0.6F, 0.0F, 0.6F, 0.0F);
        // Adds one duration for the last view's own animation: a 3x3 grid gives a max of 2.4, so
        // 300 ms yields about 1020 ms.
        return (int) ((maxTiming + 1) * duration);
    }
}
