/*
 * Pushes the web viewer through the navigator with a URL in its arguments, then reads the last URL
 * that Robolectric's shadow recorded for the viewer's web view.
 */
package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;
import app.nav.Navigator;

/** The navigator opens the web viewer, which loads the page it was given. */
@RunWith(RobolectricTestRunner.class)
public class WebViewerFragmentTest {

    @Test
    public void navigatorOpensTheViewerOnItsUrl() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Navigator navigator = AppContainer.getInstance().getHostConfig();
        Bundle args = new Bundle();
        // The page is given as the EXTRA_URL argument. Only the recorded URL is checked, not
        // whether the page loads.
        args.putString(WebViewerFragment.EXTRA_URL, "http://127.0.0.1:1/help");
        // pushSettings with a URL argument puts a WebViewerFragment on top of the backstack.
        navigator.pushSettings(main.router, args);
        ShadowLooper.idleMainLooper();

        Object top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        assertTrue(top instanceof WebViewerFragment);
        WebViewerFragment viewer = (WebViewerFragment) top;
        assertEquals("http://127.0.0.1:1/help", shadowOf(viewer.getWebViewerLayout()).getLastLoadedUrl());
    }
}
