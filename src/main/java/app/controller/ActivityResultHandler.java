/*
 * Contract for handing a BaseController an activity result's int code and Intent, and getting a
 * boolean back.
 */
package app.controller;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean handleActivityResult(BaseController baseController, int i, Intent intent);
}
