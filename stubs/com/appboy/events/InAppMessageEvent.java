// Stand-in for the Braze (Appboy) SDK's InAppMessageEvent, which no registry serves: only the members this app calls.
package com.appboy.events;

public class InAppMessageEvent {
    public InAppMessageEvent(Object inAppMessage, String userId) {
    }
}
