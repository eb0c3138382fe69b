/*
 * Rx BiConsumer that receives a masthead string or an error. While the details screen still has
 * its masthead text view, it passes the string and the issue's key to MastheadBinder.showMasthead.
 */
package app.publications.hub;

import android.widget.TextView;

import app.catalog2.Issue;
import app.masthead.MastheadBinder;
import io.reactivex.functions.BiConsumer;

public final class TitleBiConsumer<T1, T2> implements BiConsumer {
    public final PublicationDetailsController fragment;
    public final Issue model;

    public TitleBiConsumer(PublicationDetailsController publicationDetailsController, Issue issue) {
        this.fragment = publicationDetailsController;
        this.model = issue;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        String str = (String) obj;
        // The error is cast but not read. When the source fails, showMasthead is still called,
        // with a null string.
        Throwable th = (Throwable) obj2;
        TextView textView = this.fragment.mastheadText;
        if (textView != null) {
            MastheadBinder.showMasthead(textView, str, this.model.getKey());
        }
    }
}
