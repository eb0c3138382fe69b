package app.radio;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in: Robolectric's view animator keeps a child index of its own, which Android's
 * ViewSwitcher.getNextView does not read, so the radio's article preview filled the child on
 * show. With this shadow Android's own ViewAnimator runs, as on a device.
 */
@Implements(ViewAnimator.class)
public class AndroidViewAnimator extends ShadowViewGroup {
}
