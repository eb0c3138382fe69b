/*
 * On click, opens the issue for the item's catalog id on its issue date, using the page controller
 * and the fragment's dialog router.
 */
package app.account.subscription;

import android.view.View;

import app.catalog2.Issue;

public final class OpenSubscriptionClick implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final Issue item;

    public OpenSubscriptionClick(SettingsFragment fragment, Issue item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        fragment.getPageController().openIssueOnDate(fragment.getDialogRouter(), item.cid, item.issueDate);
    }
}
