/*
 * Drawer listener that sets the shared view flag's visible field to true at most once per opening.
 * It fires when the slide offset passes 0.3 while rising, and closing the drawer arms it again.
 */
package app.gallery;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.state.ViewFlag;

import com.evsanor.pressreader.android.NewspaperView;

public class DrawerStateListener implements DrawerLayout.DrawerListener {
    public boolean triggered;
    public final ViewFlag viewFlag;
    public float lastOffset;

    public DrawerStateListener(NewspaperView newspaperView, ViewFlag viewFlag) {
        this.viewFlag = viewFlag;
        // Starting at -1 makes any first offset count as rising.
        this.lastOffset = -1.0f;
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerSlide(View view, float f) {
        // Example: a slide from 0.2 to 0.35 triggers, while a fall from 0.5 to 0.35 does not
        // because the offset dropped.
        if (!this.triggered && f > 0.3d && f > this.lastOffset) {
            this.triggered = true;
            this.viewFlag.visible = true;
        }
        this.lastOffset = f;
    }

    @Override
    public void onDrawerClosed(View view) {
        this.triggered = false;
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }
}
