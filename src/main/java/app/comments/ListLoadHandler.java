/*
 * Service-reachability consumer that ignores the services passed in and calls
 * ConfigLoader.loadConfig each time it is invoked.
 */
package app.comments;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.ServiceReachability;

import java.util.List;

public final class ListLoadHandler implements ServiceReachability.ServicesConsumer {
    public static final ListLoadHandler INSTANCE = new ListLoadHandler();

    @Override
    public final void accept(Object services) {
        ConfigLoader.loadConfig();
    }
}
