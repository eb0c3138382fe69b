package app.pageview.render;

/**
 * Emits an empty string to clear the shown text.
 */
public class ClearErrorAction implements s1.c.d0.a {

    public final PageLayoutState owner;

    public ClearErrorAction(PageLayoutState pageLayoutState) {
        owner = pageLayoutState;
    }

    @Override
    public void run() throws Exception {
        owner.textSubject.c("");
    }
}
