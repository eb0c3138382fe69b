/*
 * Handles the premium confirmation screen's buttons: it finishes the fragment with a result code
 * and may then open or download the publication. Kind 0 finishes with -1 and opens whenever
 * newspaper info is present. Kind 1 finishes with 0, opens only when skipDownload is false, and
 * passes false rather than true as the last openOrDownload argument. Both kinds read
 * INCLUDE_SUPPLEMENTS from the fragment's arguments.
 */
package unnamed;

import android.view.View;

import app.gallery.BaseReaderActivity;
import app.article.share.CatalogHelpers;
import app.payment.PremiumConfirmationFragment;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class FinishWithResultListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FinishWithResultListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            // The activity is read before finish is called, and that same reference is what
            // openOrDownload later receives.
            BaseReaderActivity activityAsBase = ((PremiumConfirmationFragment) this.target).getActivityAsBase();
            ((PremiumConfirmationFragment) this.target).finish(-1, null);
            if (((PremiumConfirmationFragment) this.target).hasNewspaperInfo()) {
                NewspaperInfo newspaperInfo = ((PremiumConfirmationFragment) this.target).newspaperInfo;
                // Both hasNewspaperInfo and the field's null check must pass; if either fails,
                // nothing opens and nothing is reported.
                if (newspaperInfo != null) {
                    CatalogHelpers.openOrDownload(activityAsBase, newspaperInfo, ((PremiumConfirmationFragment) this.target).getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), true);
                    return;
                }
                return;
            }
            return;
        } else if (i == 1) {
            BaseReaderActivity activityAsBase2 = ((PremiumConfirmationFragment) this.target).getActivityAsBase();
            ((PremiumConfirmationFragment) this.target).finish(0, null);
            if (!((PremiumConfirmationFragment) this.target).skipDownload && ((PremiumConfirmationFragment) this.target).hasNewspaperInfo()) {
                NewspaperInfo newspaperInfo2 = ((PremiumConfirmationFragment) this.target).newspaperInfo;
                if (newspaperInfo2 != null) {
                    CatalogHelpers.openOrDownload(activityAsBase2, newspaperInfo2, ((PremiumConfirmationFragment) this.target).getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), false);
                    return;
                }
                return;
            }
            return;
        } else {
            throw null;
        }
    }
}
