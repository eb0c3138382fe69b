/*
 * Combines three JSON replies into a UserInfo for one Service. It then stores the UserInfo's JSON
 * through CoreUtils.storeUserInfo under the service id, sets it on the service, and posts a
 * ServiceUserInfoChangedEvent on the RxBus.
 */
package app.catalog.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import app.core.CoreUtils;
import app.rx.RxBus;
import app.subscription.events.ServiceUserInfoChangedEvent;
import io.reactivex.functions.Function3;

public final class UserInfoCombiner implements Function3 {
    public UserInfoCombiner(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object jsonElement, Object jsonElement2, Object jsonElement3) {
        Service service = this.service;
        // The three arguments go to UserInfo in the order Function3 receives them, and each must
        // be a JSON object or getAsJsonObject throws.
        UserInfo userInfo = new UserInfo(((JsonElement) jsonElement).getAsJsonObject(), ((JsonElement) jsonElement2).getAsJsonObject(), ((JsonElement) jsonElement3).getAsJsonObject());
        // Storing and assigning happen before the event is posted, so subscribers reacting to it
        // find the new userInfo on the service.
        CoreUtils.storeUserInfo(service.serviceId, userInfo.toJson());
        service.userInfo = userInfo;
        RxBus rxBus = RxBus.instance;
        rxBus.subject.onNext(new ServiceUserInfoChangedEvent(service));
        return userInfo;
    }

    public final Service service;
}
