package app.nav;

import android.content.Intent;

import j.d.a.i;

/**
 * Lets a screen expose its state and error streams and receive activity results.
 */
public interface ResultHandler {
    i observeState();

    i observeErrors();

    void onActivityResult2(int requestCode, int resultCode, Intent data);
}
