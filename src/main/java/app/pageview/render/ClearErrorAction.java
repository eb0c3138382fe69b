/*
 * RxJava Action that, each time it runs, pushes an empty string into the layout state's text
 * subject.
 */
package app.pageview.render;

import io.reactivex.functions.Action;

public class ClearErrorAction implements Action {

    public final PageLayoutState owner;

    public ClearErrorAction(PageLayoutState pageLayoutState) {
        owner = pageLayoutState;
    }

    @Override
    public void run() throws Exception {
        owner.textSubject.onNext("");
    }
}
