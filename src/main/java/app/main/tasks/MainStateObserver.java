/*
 * Passes startup State changes to Main.handleNavigationEvent together with the activity given at
 * construction.
 */
package app.main.tasks;

import com.evsanor.pressreader.android.oem.Main;

public final class MainStateObserver<T> implements androidx.lifecycle.Observer {
    public final Main main;

    public MainStateObserver(Main main2) {
        this.main = main2;
    }

    @Override
    public void onChanged(Object obj) {
        StartupContract.State state = (StartupContract.State) obj;
        // A null state is skipped, so clearing the observed value causes no navigation.
        if (state != null) {
            Main.handleNavigationEvent(this.main, state);
        }
    }
}
