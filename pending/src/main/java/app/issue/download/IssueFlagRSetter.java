package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagRSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagRSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        if (target.value != null) {
            ((ArticleFeed) target.value).permitted = "1".equals(body);
        }
    }
}
