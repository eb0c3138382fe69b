package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

public class IssueFlagFSetter implements EndTextElementListener {
    public final Holder target;

    public IssueFlagFSetter(MyLibraryCatalog outer, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        if (target.value != null) {
            ((ArticleFeed) target.value).visible = "1".equals(body);
        }
    }
}
