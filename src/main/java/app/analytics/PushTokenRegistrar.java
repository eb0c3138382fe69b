/*
 * Receives push tokens and incoming push messages as a PushListener and forwards both to Braze.
 * onToken compares the token with the copy kept under "pushToken" in the given SharedPreferences.
 * Only when they differ does it save the new token and register it through RegisterPushAction, so
 * the same token delivered repeatedly is registered once. handleMessage hands each remote message
 * to Braze's handler and returns that handler's boolean result.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.appboy.Appboy;
import com.appboy.AppboyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.jetbrains.annotations.NotNull;

import app.push.PushListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PushTokenRegistrar implements PushListener {
  public final Context context;
  public final SharedPreferences storage;

  /**
   * No-argument Kotlin lambda that registers the captured token with the Appboy instance for the
   * registrar's context when invoked.
   */
  public static final class RegisterPushAction extends Lambda implements Function0 {
    final PushTokenRegistrar registrar;
    final String token;

    RegisterPushAction(PushTokenRegistrar pushTokenRegistrar, String token) {
      super(0);
      this.registrar = pushTokenRegistrar;
      this.token = token;
    }

    @Override
    public Object invoke() {
      Appboy.getInstance(this.registrar.context).registerAppboyPushMessages(this.token);
      return Unit.INSTANCE;
    }
  }

  public PushTokenRegistrar(@NotNull Context context, @NotNull SharedPreferences sharedPreferences) {
    this.context = context;
    this.storage = sharedPreferences;
  }

  @Override
  public void onToken(@NotNull String token) {
    SharedPreferences sharedPreferences = this.storage;
    RegisterPushAction action = new RegisterPushAction(this, token);
    final String propertyName = "pushToken";
    // Only register with Braze when the stored token changes
    if (!Intrinsics.areEqual(sharedPreferences.getString(propertyName, null), token)) {
      // On first use the stored value is null, so it never equals a token and registration always
      // runs. apply writes to disk asynchronously, so registration starts before the save is
      // persisted.
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString(propertyName, token);
      editor.apply();
      action.invoke();
    }
  }

  @Override
  public boolean handleMessage(@NotNull RemoteMessage remoteMessage) {
    return AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this.context, remoteMessage);
  }
}
