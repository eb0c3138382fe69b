/*
 * Holds no fields, so an instance carries meaning only through its type.
 */
package app.subscription.events;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

public class TrialEligibilityEvent {
    public TrialEligibilityEvent(TrialEligibilityResponse trialEligibilityResponse) {
    }
}
