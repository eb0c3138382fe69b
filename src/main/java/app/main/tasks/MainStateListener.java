/*
 * Forwards each non-null startup State change to Main.handleNavigationEvent for the activity it
 * was built with.
 */
package app.main.tasks;

import com.evsanor.pressreader.android.oem.Main;

public final class MainStateListener<T> implements androidx.lifecycle.Observer {
    public final Main main;

    public MainStateListener(Main main2) {
        this.main = main2;
    }

    @Override
    public void onChanged(Object obj) {
        // The cast throws ClassCastException if the observed data holds anything other than a
        // StartupContract.State.
        StartupContract.State state = (StartupContract.State) obj;
        if (state != null) {
            Main.handleNavigationEvent(this.main, state);
        }
    }
}
