/*
 * Completion handler for a Firebase instance-id task; it passes the resulting token to a
 * PushListener, and a failed task or a null result calls nothing.
 */
package app.push;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public final class TokenCompleteListener<TResult> implements OnCompleteListener<InstanceIdResult> {

    public final PushListener listener;

    public TokenCompleteListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> it) {
        // Checked first because Task.getResult throws on an unsuccessful task.
        if (it.isSuccessful()) {
            InstanceIdResult result = it.getResult();
            if (result != null) {
                PushListener pushListener = listener;
                String token = result.getToken();
                pushListener.onToken(token);
            }
        }
    }
}
