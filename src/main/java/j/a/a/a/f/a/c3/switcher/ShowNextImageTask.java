/*
 * A Runnable that advances the given image switcher's animator to its next image, so the step can
 * go wherever a Runnable is expected.
 */
package j.a.a.a.f.a.c3.switcher;

import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

public final class ShowNextImageTask implements Runnable {

    public final AnimatedImageSwitcher switcher;

    public ShowNextImageTask(final AnimatedImageSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        switcher.animator.showNext();
    }
}
