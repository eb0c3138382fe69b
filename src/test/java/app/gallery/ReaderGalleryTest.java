package app.gallery;

import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.state.ViewFlag;

/** The page reader's drawer and its standalone article dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReaderGalleryTest {

    /** A drawer opened past 30% sets the flag the listener was given. */
    @Test
    public void openingTheDrawerSetsTheGivenFlag() {
        DrawerLayout drawer = new DrawerLayout(RuntimeEnvironment.getApplication());
        View panel = new View(RuntimeEnvironment.getApplication());
        drawer.addView(panel, new DrawerLayout.LayoutParams(200, 400, Gravity.START));
        ViewFlag flag = new ViewFlag(panel, false);
        drawer.addDrawerListener(new DrawerStateListener(null, flag));
        int exactly = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        drawer.measure(exactly, exactly);
        drawer.layout(0, 0, 480, 480);
        drawer.openDrawer(panel, false);
        assertTrue(flag.visible);
    }
}
