/*
 * Runnable singleton whose run reads NativeSmartFlow.initialFlag into a local that is never used.
 */
package app.reading.article;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

/**
 * Only reads a static field of NativeSmartFlow.
 */
public final class FlowWarmupTask implements Runnable {
    public static final FlowWarmupTask INSTANCE = new FlowWarmupTask();

    @Override
    public final void run() {
        int initialFlag = NativeSmartFlow.initialFlag;
    }
}
