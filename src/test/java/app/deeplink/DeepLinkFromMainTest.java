/*
 * Starts Main, checks that no HomeViewController is on its router's back stack, then hands the
 * running activity a view intent whose URI uses the scheme from the app's resources and a download
 * path with a cid and a date. After that it checks that a HomeViewController is on top. The main
 * looper is idled after setup and again after the new intent, so posted work runs before each
 * check. RxJava's scheduler hooks are reset after every test.
 */
package app.deeplink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.library.home.HomeViewController;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** A link with the app's scheme handed to the running Main opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkFromMainTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void issueLinkOpensTheLibrary() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        ShadowLooper.idleMainLooper();
        // IO work now runs on the calling thread, so the link's resolution finishes during the
        // next looper idle; the After method removes this hook.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Router router = main.getRouter();
        assertFalse(router.getBackstack().stream().anyMatch(t -> t.controller() instanceof HomeViewController));

        String scheme = main.getString(R.string.scheme);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://app/download?cid=abc1&date=20200131")));
        ShadowLooper.idleMainLooper();

        assertTrue(router.getBackstack().get(router.getBackstackSize() - 1).controller() instanceof HomeViewController);
    }
}
