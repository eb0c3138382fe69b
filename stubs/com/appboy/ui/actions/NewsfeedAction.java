// Stand-in for the Braze (Appboy) SDK's NewsfeedAction, which no registry serves: only the members this app calls.
package com.appboy.ui.actions;

public class NewsfeedAction {
}
