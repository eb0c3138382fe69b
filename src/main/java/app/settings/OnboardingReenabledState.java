/*
 * Immutable value holding one int status; it is compared, hashed and printed by that number alone.
 */
package app.settings;

import app.util.ServiceLocatorHelper;

public final class OnboardingReenabledState {
    public final int status;

    public OnboardingReenabledState(int i) {
        this.status = i;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal exactly when their status values match, which stays consistent
        // with hashCode returning the status itself.
        if (this != obj) {
            if (obj instanceof OnboardingReenabledState) {
                if (this.status == ((OnboardingReenabledState) obj).status) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.status;
    }

    @Override
    public String toString() {
        return ServiceLocatorHelper.newBuilder("OnboardingReenabled(status=").append(this.status).append(")").toString();
    }
}
