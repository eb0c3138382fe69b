package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The navigation button of the accounts entry on tablets (the profile variant); it lays out and
 * behaves as the other navigation buttons.
 */
public class NavigationBarButtonProfile extends NavigationBarButton {
    public NavigationBarButtonProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
