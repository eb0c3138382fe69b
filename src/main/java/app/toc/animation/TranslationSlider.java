/*
 * Slides a toolbar container and a set of attached views vertically in response to layout or
 * scroll changes reported through onLayoutChanged. A negative delta brings things back toward
 * their rest positions, and a positive delta pushes them away. Each view's rest translation comes
 * from a view tag, so views can rest at different offsets. Shared fields from ThemedToolbarBase
 * hold the container, the views, and the animating flag. AnimateRunnable reads the pending flag
 * here to decide whether to finish a slide with an animation.
 */
package app.toc.animation;

import android.view.View;
import android.view.ViewGroup;

import app.ui.misc.ThemedToolbarBase;

import java.util.List;

public abstract class TranslationSlider extends ThemedToolbarBase {
    public boolean pending;
    public boolean visible;

    /**
     * Starts with the container untranslated and the theme applied, then posts a
     * DelayedShowRunnable so the theme is applied again once the view is attached to a running
     * queue.
     */
    public TranslationSlider(ViewGroup viewGroup, boolean visible, int delay, List<View> list) {
        super(viewGroup, list, false);
        viewGroup.setTranslationY(0.0f);
        this.visible = visible;
        applyTheme(true);
        viewGroup.post(new DelayedShowRunnable(this, delay));
    }

    @Override
    public void onLayoutChanged(int offset, int delta) {
        // Any manual layout change supersedes a pending animated slide.
        this.pending = false;
        if (delta < 0) {
            // Negative delta: bring the container and views back toward their rest positions
            ViewGroup container = this.containerView;
            if (container != null) {
                // With a container height of 100, offset -30 lies within the container and sets
                // its translation to -30; offset -100 or lower goes to the next branch, and offset
                // 0 or more goes to the last.
                if (offset < 0 && 0 - offset < container.getHeight()) {
                    applyTheme(false);
                    this.containerView.setTranslationY((float) (offset - 0));
                } else if (offset <= 0 - this.containerView.getHeight()) {
                    applyTheme(true);
                    // min(0, -offset) is 0 here because offset is at most minus the height; the
                    // early return skips the view loop.
                    this.containerView.setTranslationY((float) Math.min(0, -offset));
                    return;
                } else {
                    applyTheme(false);
                    // The translation is clamped to no less than minus the height before stepping,
                    // so a container already pushed far off does not need several steps to come
                    // back.
                    if (this.containerView.getTranslationY() < ((float) (-this.containerView.getHeight()))) {
                        ViewGroup group = this.containerView;
                        group.setTranslationY((float) (-group.getHeight()));
                    }
                    ViewGroup group = this.containerView;
                    // delta is negative, so subtracting it moves the container down, capped at 0;
                    // e.g. -80 with delta -20 becomes -60.
                    group.setTranslationY(Math.min(0.0f, group.getTranslationY() - ((float) delta)));
                }
            }
            View[] views = this.views;
            if (views != null) {
                for (View view : views) {
                    Object tag = view.getTag(-1593835520);
                    int restTranslation = tag != null ? ((Integer) tag).intValue() : 0;
                    // Only views pushed below their rest position move back, by delta, never past
                    // rest; e.g. rest 0, translation 50, delta -20 gives 30.
                    if (view.getTranslationY() - ((float) restTranslation) > 0.0f) {
                        view.setTranslationY(Math.max((float) restTranslation, view.getTranslationY() + ((float) delta)));
                    }
                }
            }
        } else if (delta > 0) {
            // Positive delta: push the container and views out of sight
            ViewGroup container = this.containerView;
            // The container moves up by delta, with no lower bound, only once the offset has
            // passed its height.
            if (container != null && offset > container.getHeight()) {
                ViewGroup group = this.containerView;
                group.setTranslationY(group.getTranslationY() - ((float) delta));
            }
            View[] views = this.views;
            if (views != null) {
                int length = views.length;
                int position = 0;
                int index = 0;
                while (position < length) {
                    View view = views[position];
                    View parent = (View) view.getParent();
                    // Visibility 0 is View.VISIBLE; a visible view whose top is still inside its
                    // parent slides down by delta, capped at its own height. The parent cast
                    // requires each view to be attached to a View parent.
                    if (view.getVisibility() == 0 && view.getY() < ((float) parent.getHeight())) {
                        view.setTranslationY(Math.min((float) view.getHeight(), view.getTranslationY() + ((float) delta)));
                    } else {
                        View[] allViews = this.views;
                        // index and position move together, so this checks that a following view
                        // exists; a hidden or off-screen view is then capped by its own height
                        // plus the next view's height, minus its second tag value.
                        if (index < allViews.length - 1) {
                            View next = allViews[index + 1];
                            if (next.getVisibility() == 0) {
                                Object tag = view.getTag(-1577058304);
                                int tagOffset = tag != null ? ((Integer) tag).intValue() : 0;
                                int height = view.getHeight();
                                view.setTranslationY(Math.min((next.getHeight() + height) - tagOffset, view.getTranslationY() + ((float) delta)));
                            }
                        }
                    }
                    index++;
                    position++;
                }
            }
        }
    }
}
