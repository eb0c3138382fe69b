/*
 * Lets a view receive its own animator set before it plays.
 */
package app.cover.anim;

import android.animation.Animator;

public interface AnimatorCallback {
    void onStart(Animator animator);
}
