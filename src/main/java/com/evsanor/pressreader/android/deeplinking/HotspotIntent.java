package com.evsanor.pressreader.android.deeplinking;

import android.content.Intent;

/**
 * The result of a deep link that only carries an access token (jwt or token): the token is
 * redeemed in the background, and this intent names no screen, so the link is consumed without
 * opening one.
 */
public class HotspotIntent extends Intent {

    public HotspotIntent() {
        super();
    }
}
