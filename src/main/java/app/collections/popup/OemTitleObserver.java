/*
 * Observes the subscription Resource and, once it holds an Issue, loads that issue's newspaper
 * logo into the toolbar's oem_collections_title TextView.
 */
package app.collections.popup;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evsanor.elpaisandroid.R;

import app.catalog2.Issue;
import app.channel.holder.TextFormatter;
import app.dialog.Resource;

public final class OemTitleObserver implements Observer {
    public final CollectionsPopupFragment fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        // A null resource, a resource without an issue, a missing toolbar or a layout without the
        // title view each leave the toolbar unchanged.
        if (resource != null) {
            Issue issue = (Issue) resource.getValue();
            if (issue != null) {
                CollectionsPopupFragment collectionsPopupFragment = this.fragment;
                ViewGroup viewGroup = collectionsPopupFragment.toolbar;
                if (viewGroup != null) {
                    TextView textView = (TextView) viewGroup.findViewById(R.id.oem_collections_title);
                    if (textView != null) {
                        // Uses the fragment's subscription together with the issue; the logo
                        // target is the title TextView itself.
                        TextFormatter.INSTANCE.loadNewspaperLogo(collectionsPopupFragment.getSubscription(), issue, textView, true);
                    }
                }
            }
        }
    }

    public OemTitleObserver(CollectionsPopupFragment collectionsPopupFragment) {
        this.fragment = collectionsPopupFragment;
    }
}
