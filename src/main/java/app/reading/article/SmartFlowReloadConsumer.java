package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

import io.reactivex.functions.Consumer;

/**
 * Consumer that clears the smart flow and loads it again, whatever value it receives.
 */
public final class SmartFlowReloadConsumer implements Consumer {
    public final NativeSmartFlow flow;
    public final String issueId;
    public final String pageId;

    public SmartFlowReloadConsumer(NativeSmartFlow nativeSmartFlow, String str, String str2) {
        this.flow = nativeSmartFlow;
        // The first argument is stored as pageId and the second as issueId, and shareText takes them in
        // that same order.
        this.pageId = str;
        this.issueId = str2;
    }

    @Override
    public final void accept(Object obj) {
        NativeSmartFlow flow = this.flow;
        // Old views are removed first, so loading does not stack new content on top of old.
        flow.removeAllViews();
        flow.shareText(this.pageId, this.issueId);
    }
}
