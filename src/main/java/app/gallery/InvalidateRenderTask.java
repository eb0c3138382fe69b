/*
 * Rx action that, when the NewspaperView has a render view, invalidates its display box layout and
 * then requests a redraw with postInvalidate, which Android allows from any thread.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.functions.Action;

public final class InvalidateRenderTask implements Action {
    public final NewspaperView owner;

    @Override
    public final void run() {
        BaseRenderView baseRenderView = this.owner.renderView;
        if (baseRenderView != null) {
            baseRenderView.getDisplayBox().invalidateLayout();
            this.owner.renderView.postInvalidate();
        }
    }

    public InvalidateRenderTask(NewspaperView owner) {
        this.owner = owner;
    }
}
