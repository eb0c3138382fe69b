/*
 * Defines an external sign-in provider. It covers sign-in and sign-out flows that report through
 * ResultCallback, forwarding of activity and permission results, and display data given as
 * resource ids and strings. AuthManager uses getId as the map key and setPrimary to mark the
 * primary provider.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

public interface AuthProvider {

	void signIn(Activity activity, Service service, boolean isSignUp, String redirectUrl, ResultCallback resultCallback);

	void signOut(Activity activity, Service service, ResultCallback resultCallback);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(String[] permissions, int[] grantResults);

	String getId();

	String getSubtitle();

	int getLabelResId();

	int getDescriptionResId();

	int getIconResId();

	String getTitle();

	int getRequestCode();

	int getResultCode();

	int getOrderResId();

	/**
	 * AuthManager.applyPrimaryFlags calls this with the isPrimary value from the specification
	 * entry whose name equals getId.
	 */
	void setPrimary(boolean isPrimary);

	interface ResultCallback {
		void onResult(String accessToken, boolean authAccount);

		void onMessage(String message);
	}

	interface RetryCallback extends ResultCallback {
		void onRetry();
	}


	interface StateCallbackProvider extends ResultCallback {
		void onStateChanged(boolean isStarted);
	}
}
