/*
 * Builds the w object from a context and an f1 instance with every other argument null, sends
 * ServerConfigSubscriber a g0 event holding null, and checks that manager.j.enabled is still
 * false.
 */
package app.callbacks;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.f1;
import app.core.g0;
import app.core.w;

/** A server config event without a config is logged and changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigSubscriberTest {

    @Test
    public void anEventWithoutConfigChangesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        w manager = new w(context, null, null, null, null, null, null, null, new f1(context, null), null, null);
        // The test passes only if trigger, given a null config, uses none of the null constructor
        // arguments.
        new ServerConfigSubscriber(manager).trigger(new g0(null));
        assertFalse(manager.j.enabled);
    }
}
