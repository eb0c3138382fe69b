/*
 * Runs one action for the onboarding fragment: kind 0 refreshes its view model, and kind 1 shows
 * the search keyboard and empties the search text. Any other kind throws a NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import app.onboarding.decor.OemOnboardingFragment;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchClearAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public SearchClearAction(int kind, Object obj) {
        super(0);
        this.kind = kind;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                SearchView searchView = ((OemOnboardingFragment) this.target).searchView;
                // The searchView field is null-checked and read again for each step, so a missing
                // view skips both steps without failing.
                if (searchView != null) {
                    searchView.showKeyboard();
                }
                SearchView searchView2 = ((OemOnboardingFragment) this.target).searchView;
                if (searchView2 != null) {
                    // The keyboard is requested before the text is cleared, and both steps return
                    // Unit.
                    searchView2.setText("");
                }
                return Unit.INSTANCE;
            }
            throw null;
        }
        OemOnboardingFragment.requireViewModel((OemOnboardingFragment) this.target).refresh();
        return Unit.INSTANCE;
    }
}
