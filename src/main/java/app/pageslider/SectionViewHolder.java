/*
 * Holds one section cell. On phones it scales, fades and tints the cell by its distance from a
 * point near the parent's vertical middle. The color constants are shared statics, and
 * selectedColor is read from app resources when the class loads.
 */
package app.pageslider;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import app.di.AppContainer;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    public SliderSection section;
    public final TextView label;
    public final ViewGroup parent;

    public static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public static final int dimColor = Color.parseColor("#262626");
    public static final int selectedColor = AppContainer.getInstance().appContext.getResources().getColor(R.color.pressreader_main_green);

    public View root;
    public final View rootView;

    public SectionViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        rootView = itemView;
        this.parent = parent;
        root = itemView.findViewById(R.id.root);
        // Tablet and phone layouts use different label views, and both are forced visible.
        label = itemView.findViewById(AppUtils.isTablet() ? R.id.text : R.id.textPhone);
        label.setVisibility(View.VISIBLE);
        if (!AppUtils.isTablet()) {
            itemView.setBackgroundResource(0);
        }
    }

    public void updateScale() {
        if (!AppUtils.isTablet()) {
            int parentHeight = parent.getMeasuredHeight();
            // Example: with a parent height of 1000px and 44dp equal to 132px, center is 368. An
            // item whose top is at 368 gets m = 1, and one whose top is at 1000 gets m = 0, since
            // the divisor is 1000 - 368 = 632.
            int center = (int) (parentHeight / 2f) - AppUtils.dpToPx(44);
            int dist = Math.abs(center - itemView.getTop());
            float m = (1f - dist / ((parentHeight - center) * 1f));
            if (section.selected) {
                label.setTextColor(selectedColor);
            } else {
                // Unselected labels blend from dimColor at m = 0 to white at m = 1.
                int color = (Integer) colorEvaluator.evaluate(m, dimColor, Color.WHITE);
                label.setTextColor(color);
            }
            root.setScaleX(m);
            root.setScaleY(m);
            // The cell is fully hidden once m reaches 0 or below.
            root.setAlpha(m > 0 ? 1f : 0);
        }
    }
}
