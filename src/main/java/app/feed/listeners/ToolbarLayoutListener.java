/*
 * One-shot global layout listener that, once the data provider view is laid out, measures the
 * icon's distance from the title and installs a ToolbarOffsetListener that animates the icon as
 * the app bar collapses.
 */
package app.feed.listeners;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.Button;

import app.nav.Navigator;
import app.view.util.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;

public class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppBarLayout appBar;
    public final Button button;
    public final DataProviderView dataView;

    @Override
    public void onGlobalLayout() {
        // Pivot at the left edge and vertical centre, so later scaling shrinks the icon toward its
        // left middle.
        this.dataView.iconView.setPivotX(0.0f);
        this.dataView.iconView.setPivotY((float) (((float) this.dataView.iconView.getHeight()) / 2.0f));
        DataProviderView dataProviderView = this.dataView;
        // Horizontal gap between the icon and the title, used as the collapse translation
        int left = AppUtils.getBoundsRect(dataProviderView.iconView, Navigator.findActivity(dataProviderView.getContext())).left - AppUtils.getBoundsRect(this.dataView.titleHolder, Navigator.findActivity(this.dataView.getContext())).right;
        // For example, an icon left edge at 300 px and a title right edge at 200 px give a gap of
        // 100, which the offset listener receives.
        this.appBar.addOnOffsetChangedListener(new ToolbarOffsetListener(this, this.appBar, left, this.button));
        // Without this removal, every later layout pass would add another offset listener.
        this.dataView.iconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public ToolbarLayoutListener(DataProviderView dataProviderView, AppBarLayout appBarLayout, Button button2) {
        this.dataView = dataProviderView;
        this.appBar = appBarLayout;
        this.button = button2;
    }
}
