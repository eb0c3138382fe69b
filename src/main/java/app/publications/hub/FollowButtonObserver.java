/*
 * Keeps the details screen's follow button in step with a FavoriteStatus value. It sets the label
 * to following or follow and picks the text colour. When the status asks for a notification, it
 * also shows a long snackbar naming the newspaper. Nothing happens while the controller has no
 * follow button, and the inverted flag fixed at construction decides the colour rule.
 */
package app.publications.hub;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import java.util.Arrays;
import java.util.Objects;
import androidx.lifecycle.Observer;


public final class FollowButtonObserver<T> implements Observer {
    public final PublicationDetailsController fragment;
    public final boolean inverted;

    public FollowButtonObserver(PublicationDetailsController publicationDetailsController, boolean z) {
        this.fragment = publicationDetailsController;
        this.inverted = z;
    }

    @Override
    public final void onChanged(Object obj) {
        FavoriteStatus favoriteStatus = (FavoriteStatus) obj;
        Button button = this.fragment.followButton;
        if (button != null) {
            Resources resources = button.getResources();
            // Null resources produce a null label here instead of an exception.
            button.setText(resources == null ? null : resources.getString(favoriteStatus.isFavorite() ? R.string.following : R.string.follow));
            Resources resources2 = button.getResources();
            // Example: inverted false and not favourite gives green. Favourite, or inverted true,
            // gives white in every case.
            int i = (!this.inverted && !favoriteStatus.isFavorite()) ? R.color.pressreader_main_green : R.color.white;
            button.setTextColor(resources2.getColor(i));
            PublicationDetailsController publicationDetailsController = this.fragment;
            Objects.requireNonNull(favoriteStatus, "favoriteStatus");
            Objects.requireNonNull(publicationDetailsController);
            // The snackbar appears only when the status carries the notification flag, so ordinary
            // state updates just restyle the button.
            if (favoriteStatus.getShowNotification()) {
                int i2 = favoriteStatus.isFavorite() ? R.string.you_are_following : R.string.you_are_no_longer_following;
                Resources resources3 = publicationDetailsController.getResources();
                String str;
                // A missing resources object or string falls back to empty, which formats to an
                // empty message.
                if (resources3 == null || (str = resources3.getString(i2)) == null) {
                    str = "";
                }
                Objects.requireNonNull(str, "resources?.getString(messageRes) ?: \"\"");
                // The chosen string is used as a format pattern with the newspaper title as its
                // single argument.
                String format = String.format(str, Arrays.copyOf(new Object[]{favoriteStatus.getNewspaperTitle()}, 1));
                Objects.requireNonNull(format, "java.lang.String.format(format, *args)");
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(button, format, 0);
                Objects.requireNonNull(snackbar, "Snackbar.make(button, me…ge, Snackbar.LENGTH_LONG)");
                View findViewById = snackbar.getView().findViewById(R.id.snackbar_text);
                Objects.requireNonNull(findViewById, "snackbar.view.findViewBy…View>(R.id.snackbar_text)");
                ((TextView) findViewById).setMaxLines(5);
                View view = publicationDetailsController.subscribeContainer;
                // A visibility of 0 is View.VISIBLE. When the container is hidden or absent, the
                // snackbar keeps its default position.
                if (view != null && view.getVisibility() == 0) {
                    // Anchor the snackbar to the visible subscribe container
                    snackbar.setAnchorView(publicationDetailsController.subscribeContainer);
                }
                snackbar.show();
            }
        }
    }
}
