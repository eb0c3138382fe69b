// Stand-in for the Braze (Appboy) SDK's NotificationSubscriptionType, which no registry serves: only the members this app calls.
package com.appboy.enums;

public enum NotificationSubscriptionType {
    OPTED_IN,
    SUBSCRIBED,
    UNSUBSCRIBED
}
