package com.evsanor.pressreader.android.radio.v2.service;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manifest's radio service starts, opens its media session and lets a player connect. */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    @Test
    public void serviceCreatesSessionAndOffersRoot() {
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        assertNotNull(service.getSessionToken());
        assertNotNull(service.onGetRoot("com.example.player", 1000, null));
    }
}
