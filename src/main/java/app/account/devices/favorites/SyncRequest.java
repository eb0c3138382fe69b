/*
 * Holds one favorites sync job: the source token, the target service and the sync steps taken from
 * AppContainer's startupActions when the object is built.
 */
package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;

import java.util.List;

public final class SyncRequest {
    public String from;
    public Service to;
    public final List<FavoriteSync> migrations;

    public SyncRequest() {
        AppContainer instance = AppContainer.getInstance();
        List<FavoriteSync> list = instance.startupActions;
        // Only the reference is stored, so later changes to the container's list show up here.
        this.migrations = list;
    }
}
