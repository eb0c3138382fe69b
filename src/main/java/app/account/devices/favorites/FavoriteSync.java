/*
 * Contract for one favorites sync step: takes an access token and a target service and returns a
 * Completable.
 */
package app.account.devices.favorites;

import com.evsanor.pressreader.android.core.Service;

public interface FavoriteSync {
    io.reactivex.Completable sync(String str, Service service);
}
