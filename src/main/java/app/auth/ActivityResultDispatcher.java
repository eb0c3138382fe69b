/*
 * Forwards one activity result to every auth provider in a map. The request code, result code and
 * intent are captured at construction, and accept passes them to each map value in turn.
 */
package app.auth;

import android.content.Intent;

import java.util.Collection;
import java.util.Map;

public final class ActivityResultDispatcher implements io.reactivex.functions.Consumer {
    public final Intent data;
    public final int requestCode;
    public final int resultCode;

    public ActivityResultDispatcher(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public final void accept(Object obj) {
        for (AuthProvider provider : (Collection<AuthProvider>) ((Map) obj).values()) {
            provider.onActivityResult(this.requestCode, this.resultCode, this.data);
        }
    }
}
