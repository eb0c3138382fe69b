package app.core;

import android.content.ContentValues;

import com.google.gson.JsonObject;

import app.di.AppContainer;

/**
 * Helpers over the app's stores.
 */
public final class CoreUtils {

    private CoreUtils() {
    }

    /**
     * Writes the user info to the services row of the service with the given id.
     */
    public static void storeUserInfo(long serviceId, JsonObject userInfo) {
        ContentValues cv = new ContentValues();
        cv.put("user_info", userInfo.toString());
        AppContainer.getInstance().dataStorageHelper.openDatabase()
                .update("services", cv, "id=?", new String[]{String.valueOf(serviceId)});
    }
}
