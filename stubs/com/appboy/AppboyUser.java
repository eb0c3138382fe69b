// Stand-in for the Braze (Appboy) SDK's AppboyUser, which no registry serves: only the members this app calls.
package com.appboy;

import com.appboy.enums.NotificationSubscriptionType;

public class AppboyUser {
    private final String userId;

    public AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Each setter here drops its value and returns false, whereas Braze records the value and
     * returns true when it succeeds.
     */
    public boolean setFirstName(String firstName) {
        return false;
    }

    public boolean setLastName(String lastName) {
        return false;
    }

    public boolean setEmail(String email) {
        return false;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        return false;
    }

    public boolean setCustomUserAttribute(String key, boolean value) {
        return false;
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        return false;
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        return false;
    }

    public boolean setEmailNotificationSubscriptionType(NotificationSubscriptionType type) {
        return false;
    }
}
