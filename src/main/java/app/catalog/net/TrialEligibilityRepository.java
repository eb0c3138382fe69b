package app.catalog.net;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;

import app.dialog.ServiceRepository;
import io.reactivex.Single;

/**
 * Asks a service whether its user may start a free trial, and with which promo code.
 * TrialEligibilityMapper keeps each answer on the service as well.
 */
public final class TrialEligibilityRepository {
    public static final String PATH = "v1/subscriptions/trial/eligibility";

    public final ServiceRepository serviceRepository;

    public TrialEligibilityRepository(ServiceRepository serviceRepository) {
        this.serviceRepository = serviceRepository;
    }

    /**
     * The eligibility of the default service.
     */
    public Single<TrialEligibilityResponse> getTrialEligibility() {
        return requestTrialEligibility(serviceRepository.getDefaultService());
    }

    @SuppressWarnings("unchecked")
    public Single<TrialEligibilityResponse> requestTrialEligibility(Service service) {
        return new ApiRequest(service, PATH).get().map(new TrialEligibilityMapper(service));
    }
}
