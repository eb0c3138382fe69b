/*
 * RxJava mapping function that turns a ServiceUserInfoChangedEvent into its service's user info;
 * the shared INSTANCE holds no state and can be reused.
 */
package app.about;

import app.subscription.events.ServiceUserInfoChangedEvent;

import io.reactivex.functions.Function;

public final class ServiceMapper<T, R> implements Function {
    public static final ServiceMapper INSTANCE = new ServiceMapper<>();

    @Override
    public Object apply(Object o) {
        ServiceUserInfoChangedEvent serviceUserInfoChangedEvent = (ServiceUserInfoChangedEvent) o;
        return serviceUserInfoChangedEvent.service.userInfo;
    }
}
