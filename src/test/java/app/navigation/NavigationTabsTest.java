package app.navigation;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The navigation bar that Main sets up switches between the main sections. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTabsTest {

    private static String tap(Main main, int tab) {
        main.navigationBar.getChildAt(tab).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        Router router = main.router;
        return router.getBackstack().get(router.getBackstackSize() - 1).controller().getClass().getSimpleName();
    }

    @Test
    public void tabsOpenTheirSections() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(4, main.navigationBar.getChildCount());
        StringBuilder opened = new StringBuilder();
        for (int tab : new int[] {0, 1, 2, 3}) {
            opened.append(tap(main, tab)).append(' ');
        }
        assertEquals("PublicationsController PublicationsController HomeViewController MoreController ", opened.toString());
    }
}
