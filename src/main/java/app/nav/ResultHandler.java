/*
 * Contract exposing two Conductor routers and taking the request code, result code and Intent from
 * a closed controller.
 */
package app.nav;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

public interface ResultHandler {
    Router observeState();

    Router observeErrors();

    void onClosedControllerResult(int requestCode, int resultCode, Intent data);
}
