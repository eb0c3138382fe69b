/*
 * Runs Google sign-in through a Play services GoogleApiClient and sends the resulting account
 * profile to the server. signIn stores the activity weakly, plus the service, callback and link
 * flag, then builds a fresh client, tries a silent sign-in and may launch the interactive sign-in
 * intent. Results arrive from the pending silent result or through onActivityResult, and both
 * paths funnel into handleSignInResult. The flags signInStarted and resolutionInProgress stop
 * overlapping sign-ins and repeated resolution launches. Once the activity is gone or finishing,
 * the client is disconnected and state is reset instead of reporting, and a successful account is
 * posted to ExternalAuth/AuthPerson.
 */
package app.auth.provider;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthManager;
import app.auth.AuthProvider;
import app.logging.LogRouter;
import app.catalog.net.ApiRequest;
import app.di.AppContainer;

import java.lang.ref.WeakReference;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Google authentication provider
 */

public class GoogleAuthProvider implements AuthProvider {

	/**
	 * One request code serves both the sign-in intent and connection resolutions, so
	 * onActivityResult sends both to handleSignInResult.
	 */
	private static final int RC_SIGN_IN = 3215;

	/**
	 * Set when a client is built; cleared when a result is handled or a connection fails without
	 * resolution. While it is set, further signIn calls only refresh the stored activity, service,
	 * callback and flag.
	 */
	public boolean signInStarted;

	public GoogleApiClient apiClient;
	/**
	 * Weak, so the provider does not keep a destroyed activity alive.
	 */
	public WeakReference<Activity> activityRef;
	/**
	 * True while a resolution intent launched from onConnectionFailed is waiting for its result.
	 */
	public boolean resolutionInProgress;
	public Service service;
	public boolean linkToCurrentAccount;
	public ResultCallback callback;

	@Override
	public void signIn(final Activity activity, final Service service, final boolean linkToCurrentAccount,
					   String token, final ResultCallback callback) {
		// These fields are assigned before the guard, so a repeat call during an ongoing sign-in
		// still redirects where the result goes.
		this.activityRef = new WeakReference<>(activity);
		this.service = service;
		this.callback = callback;
		this.linkToCurrentAccount = linkToCurrentAccount;
		if (signInStarted) return;
		// The previous client is disconnected before it is replaced, and any error from it is
		// ignored.
		if (apiClient != null) {
			try {
				apiClient.disconnect();
			} catch (Throwable ignored) {}
		}
		signInStarted = true;
		// Sign-in options: the defaults plus one extra scope
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult connectionResult) {
				// The activity is gone, so the attempt is abandoned and every flag is reset so
				// that a later signIn can start again.
				if (getActivity() == null) {
					activityRef = null;
					if (apiClient != null) {
						try {
							apiClient.disconnect();
						} catch (Throwable ignored) {}
					}
					signInStarted = false;
					resolutionInProgress = false;
					return;
				}
				// Only one resolution is launched at a time, and its result returns through
				// onActivityResult with RC_SIGN_IN.
				if (!resolutionInProgress && connectionResult.hasResolution()) {
					try {
						resolutionInProgress = true;
						activity.startIntentSenderForResult(
								connectionResult.getResolution().getIntentSender(),
								RC_SIGN_IN,
								null, 0, 0, 0);
					} catch (IntentSender.SendIntentException e) {
						// The resolution intent could not be sent, so the client tries to connect
						// again.
						resolutionInProgress = false;
						apiClient.connect();
					} catch (Throwable t) {
						resolutionInProgress = false;
						t.printStackTrace();
					}
				} else {
					// With no resolution available, the error is shown and a new sign-in is
					// allowed.
					showError(connectionResult.getErrorMessage());
					signInStarted = false;
				}
			}
		};
		this.apiClient = new GoogleApiClient.Builder(activity)
				.addApi(Auth.GOOGLE_SIGN_IN_API, options)
				.addOnConnectionFailedListener(failedListener)
				.build();
		// A stored sign-in is reused when it matches the requested options and is not about to expire
		OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(this.apiClient);
		// When a stored result is available it is handled at once; otherwise the callback below
		// handles it later.
		if (opr.isDone()) {
			handleSignInResult(opr.get());
		} else {
			com.google.android.gms.common.api.ResultCallback<GoogleSignInResult> result = new com.google.android.gms.common.api.ResultCallback<GoogleSignInResult>() {
				@Override
				public void onResult(GoogleSignInResult googleSignInResult) {
					handleSignInResult(googleSignInResult);
				}
			};
			opr.setResultCallback(result);
			Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(this.apiClient);
			// The interactive sign-in is launched in this branch as well, and its result arrives
			// through onActivityResult.
			activity.startActivityForResult(signInIntent, RC_SIGN_IN);
		}
	}

	@Override
	public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		final Activity activity = getActivity();
		if (activity != null) {
			// GET_ACCOUNTS is a runtime permission only from API 23; on older versions it counts
			// as granted.
			boolean granted = Build.VERSION.SDK_INT < 23
					|| ContextCompat.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED;
			if (granted) {
				// Restarts sign-in with the stored service, flag and callback, and no token.
				signIn(activity, service, linkToCurrentAccount, null, callback);
			}
		}
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_logo_googleg_48_dp;
	}

	@Override
	public String getId() {
		return "google";
	}

	@Override
	public int getLabelResId() {
		return R.color.google_plus_signin_border;
	}

	@Override
	public int getDescriptionResId() {
		return R.color.google_plus_signin_bg;
	}

	@Override
	public String getSubtitle() {
		return AppContainer.getInstance().appContext
				.getString(R.string.onboarding_authorization_google);
	}

	@Override
	public void setPrimary(boolean isPrimary) {

	}

	@Override
	public int getOrderResId() {
		return R.drawable.ic_google_icon;
	}

	@Override
	public int getRequestCode() {
		return R.color.google_plus_signin_text;
	}

	@Override
	public int getResultCode() {
		return R.color.google_color;
	}

	@Override
	public String getTitle() {
		return AppContainer.getInstance().appContext
				.getString(R.string.auth_google);
	}

	@Override
	public void signOut(final Activity activity, final Service service,
						final ResultCallback callback) {
		// Sign-out runs the sign-in flow with linking forced on.
		signIn(activity, service, true, null, callback);
	}

	/**
	 * Returns null when there is no reference, the activity was collected, or it is finishing; a
	 * finishing activity also clears the reference so later calls stop early.
	 */
	public final Activity getActivity() {
		final Activity act;
		if (activityRef != null) {
			act = activityRef.get();
		} else {
			act = null;
		}
		if (act != null && act.isFinishing()) {
			activityRef = null;
			return null;
		} else {
			return act;
		}
	}

	/**
	 * If the activity is gone, disconnects and resets state without reporting. Otherwise it builds
	 * the profile body from a successful account and posts it, or shows the failure status.
	 */
	public final void handleSignInResult(GoogleSignInResult result) {
		if (getActivity() == null) {
			activityRef = null;
			if (apiClient != null) {
				try {
					apiClient.disconnect();
				} catch (Throwable ignored) {}
			}
			signInStarted = false;
			resolutionInProgress = false;
			return;
		}
		// Cleared before the request is made so that another sign-in may start while it runs.
		signInStarted = false;
		if (result.getStatus().isSuccess()) {
			final GoogleSignInAccount acct = result.getSignInAccount();
			JsonObject body = new JsonObject();
			body.addProperty("Provider", "google");
			body.addProperty("AuthType", AuthManager.AuthMode.signup.name());
			body.addProperty("Id", acct.getId());
			body.addProperty("Email", acct.getEmail());
			body.addProperty("FirstName", acct.getGivenName());
			body.addProperty("LastName", acct.getFamilyName());
			body.addProperty("DisplayName", acct.getDisplayName());
			Uri uri = acct.getPhotoUrl();
			if (uri != null) {
				body.addProperty("ProfileImageUrl", uri.toString());
			}
			// The link flag is sent only when true; otherwise the field is absent from the body.
			if (linkToCurrentAccount) {
				body.addProperty("linkToCurrentAccount", true);
			}
			// Clearing the client makes onActivityResult ignore any late RC_SIGN_IN result.
			apiClient = null;
			// The callback is read into a local here and then passed to the response and error
			// handlers.
			Service service = this.service;
			ResultCallback callback = this.callback;
			ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthPerson");
			request.setBody(body);
			request.post()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ExternalAuthResponseHandler(callback),
							new ExternalAuthErrorHandler(callback));
		} else {
			final Status status = result.getStatus();
			// 12501: sign-in cancelled by the user
			if (status.getStatusCode() != 12501) {
				// Falls back to the status's toString when it has no message.
				showError(status.getStatusMessage() == null ? status.toString() : status.getStatusMessage());
			}
		}
	}

	/**
	 * Logs the raw message but shows a generic toast; an empty or null message, or a missing or
	 * finishing activity, shows nothing.
	 */
	public final void showError(String error) {
		final Activity act = getActivity();
		if (act != null && !act.isFinishing() && !TextUtils.isEmpty(error)) {
			LogRouter.broadcast.log(GoogleAuthProvider.class.getSimpleName(), error, new Object[0]);
			Toast.makeText(act, act.getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only acts while a client exists and clears the resolution flag before the result is
		// handled.
		if (requestCode == RC_SIGN_IN) {
			if (apiClient != null) {
				resolutionInProgress = false;
				handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
			}
		}
	}
}
