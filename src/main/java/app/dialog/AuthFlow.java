package app.dialog;

import android.content.Context;

/**
 * Base of the sign-in steps that may show dialogs: holds the context, the message the step's
 * dialog shows and the listeners the step reports to.
 */
public class AuthFlow {
    public final Context context;
    /** Text of the step's dialog; null for the step's default text. */
    public String message;
    /** Options handed on from one step of the flow to the next. */
    public Object options;
    /** Runs when the step may go on (a retry step: once the device is connected). */
    public PositiveListener positiveListener;
    /** Told when the user cancels the flow. */
    public AuthFlowCallback callback;
    /** Told when the flow stops on an error that it leaves to the host to show. */
    public ErrorListener errorListener;
    /** Told once the step's dialog is shown. */
    public StateListener stateListener;

    public AuthFlow(Context context) {
        this.context = context;
    }

    public interface PositiveListener {
        void onPositive();
    }

    public interface AuthFlowCallback {
        void onCancel();
    }

    public interface ErrorListener {
        void onError();
    }

    public interface StateListener {
        void onShown();
    }
}
