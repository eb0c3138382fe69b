/*
 * Consumer of a Boolean signal whose value it ignores. It refreshes reachability only while the
 * services subject has observers, which skips work no subscriber would receive.
 */
package app.dialog;

public final class ServiceCountConsumer implements io.reactivex.functions.Consumer {
    public final ServiceReachability reachability;

    public ServiceCountConsumer(ServiceReachability serviceReachability) {
        this.reachability = serviceReachability;
    }

    @Override
    public final void accept(Object obj) {
            ServiceReachability serviceReachability = this.reachability;
            Boolean bool = (Boolean) obj;
            if (serviceReachability.servicesSubject.hasObservers()) {
                serviceReachability.refreshReachability();
            }
    }
}
