package com.evsanor.pressreader.android.core.net.exception;

import android.os.Bundle;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;

/**
 * The account has reached its device limit; extras carry the account's devices and user name for
 * the device management screen.
 */
public class DeviceLimitException extends ResponseException {

    public final Bundle extras = new Bundle();

    public DeviceLimitException(int code, String message, ArrayList<AccountDevice> devices, String userName) {
        super(code, message);
        extras.putParcelableArrayList("devices", devices);
        extras.putString("username", userName);
    }
}
