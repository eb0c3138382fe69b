/*
 * Watches LiveData values on behalf of a publication details controller, and the kind given at
 * construction picks the action. Kind 0 shows or hides the follow button from a Boolean. Kind 1
 * reacts to a subscribe result: it clears that result and, if the view model reports a
 * subscription, opens the publication. Any other kind throws a NullPointerException when a value
 * arrives.
 */
package unnamed;

import android.widget.Button;

import app.publications.hub.PublicationDetailsController;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import java.util.Objects;
import androidx.lifecycle.Observer;

public final class ButtonVisibilityObserver<T> implements Observer {
    public final int kind;
    public final Object target;

    public ButtonVisibilityObserver(int kind, Object publicationDetailsController) {
        this.kind = kind;
        this.target = publicationDetailsController;
    }

    @Override // Observer
    public final void onChanged(Object t) {
        int i = 0;
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) t;
                Button button = ((PublicationDetailsController) this.target).followButton;
                // A null button means the update is dropped. A null Boolean throws before the
                // visibility changes. True gives VISIBLE (0); false gives INVISIBLE (4), which
                // keeps the button's space in the layout.
                if (button != null) {
                    Objects.requireNonNull(bool, "isVisible");
                    button.setVisibility(!bool.booleanValue() ? 4 : i);
                    return;
                }
                return;
            case 1:
                if (((Boolean) t) != null) {
                    // The subscribe LiveData is reset to null first. When that null is delivered
                    // again, the null check above ignores it, so each result is acted on once.
                    PublicationDetailsController.requireViewModel((PublicationDetailsController) this.target).getSubscribeLiveData().setValue(null);
                    if (PublicationDetailsController.requireViewModel((PublicationDetailsController) this.target).isSubscribed()) {
                        NewspaperInfo newspaperInfo = new NewspaperInfo();
                        // The title field of the NewspaperInfo is filled with the view model's
                        // cid, and that object is what openNewspaper receives.
                        newspaperInfo.title = PublicationDetailsController.requireViewModel((PublicationDetailsController) this.target).getCid();
                        ((PublicationDetailsController) this.target).openNewspaper(newspaperInfo, false, true, true);
                        return;
                    }
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
