/*
 * Text view listener that holds a NativeSmartFlow reference and adds no methods of its own.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

public class FlowListener implements TextViewFeedView.TextViewListener {
    public final NativeSmartFlow flow;

    public FlowListener(NativeSmartFlow nativeSmartFlow) {
        this.flow = nativeSmartFlow;
    }
}
