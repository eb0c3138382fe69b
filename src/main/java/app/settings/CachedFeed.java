package app.settings;

import androidx.fragment.app.Fragment;

/**
 * The screen of cached publications that carries the publications menu. SettingsFragment offers
 * the publications-menu option only while one is attached to the activity; no screen of the app
 * attaches it, so that option stays hidden.
 */
public class CachedFeed extends Fragment {
}
