package app.auth.provider;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.auth.AuthManager;
import app.auth.AuthProvider;
import app.logging.LogRouter;
import app.media.mobile.core.catalog.net.ApiRequest;
import app.di.AppContainer;
import j.g.a.d.g.h.k.m0;
import j.g.a.d.g.h.k.m2;
import j.g.a.d.o.d;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Google authentication provider
 */

public class GoogleAuthProvider implements AuthProvider {

	/**
	 * The same request code is used for the sign-in activity and for the connection-resolution
	 * intent, so onActivityResult handles both results in one place.
	 */
	private static final int RC_SIGN_IN = 3215;

	public boolean signInStarted;

	public j.g.a.d.g.h.c apiClient;
	public WeakReference<Activity> activityRef;
	public boolean resolutionInProgress;
	public Service service;
	public boolean linkToCurrentAccount;
	public ResultCallback callback;

	/**
	 * Runs Google sign-in. It first tries a stored or silent result, and it falls back to the
	 * interactive sign-in activity only when no result is ready at once.
	 */
	@Override
	public void signIn(final Activity activity, final Service service, final boolean linkToCurrentAccount,
					   String token, final ResultCallback callback) {
		this.activityRef = new WeakReference<>(activity);
		this.service = service;
		this.callback = callback;
		this.linkToCurrentAccount = linkToCurrentAccount;
		// The latest activity, service and callback are stored before this check. A repeated call
		// while a sign-in is running only redirects where the result goes and never starts a
		// second flow.
		if (signInStarted) return;
		// A client left over from an earlier attempt is disconnected first. Failures are ignored,
		// because the client is about to be replaced anyway.
		if (apiClient != null) {
			try {
				apiClient.d();
			} catch (Throwable ignored) {}
		}
		signInStarted = true;
		// Sign-in options: the defaults plus one extra scope
		GoogleSignInOptions defaultOptions = GoogleSignInOptions.q;
		new HashSet<>();
		new HashMap<>();
		Objects.requireNonNull(defaultOptions, "null reference");
		HashSet<Scope> scopes = new HashSet<>(defaultOptions.b);
		boolean serverAuthRequested = defaultOptions.e_3;
		boolean forceRefresh = defaultOptions.f;
		boolean idTokenRequested = defaultOptions.d;
		String clientId = defaultOptions.g;
		Account account = defaultOptions.c;
		String hostedDomain = defaultOptions.h;
		Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.D(defaultOptions.i);
		String sessionId = defaultOptions.j_3;
		// The extra scope is added to a copy of the default scope set, so the shared default
		// options are never changed.
		scopes.add(GoogleSignInOptions.m);
		if (scopes.contains(GoogleSignInOptions.p)) {
			Scope liteScope = GoogleSignInOptions.o;
			if (scopes.contains(liteScope)) {
				scopes.remove(liteScope);
			}
		}
		// This mirrors the options builder: asking for an ID token also adds the scope paired with
		// it.
		if (idTokenRequested && (account == null || !scopes.isEmpty())) {
			scopes.add(GoogleSignInOptions.n);
		}
		// The leading 3 is the options version passed to the constructor.
		GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
				serverAuthRequested, forceRefresh, clientId, hostedDomain, extensions, sessionId);
		// API client assembly
		Set requiredScopes = new HashSet<>();
		Set impliedScopes = new HashSet<>();
		o1.f.a optionalApiSettings = new o1.f.a<>();
		o1.f.a apis = new o1.f.a<>();
		Object availabilityLock = GoogleApiAvailability.d;
		GoogleApiAvailability availability = GoogleApiAvailability.e_3;
		j.g.a.d.g.h.a.a_2<j.g.a.d.o.b.a, j.g.a.d.o.a> signInClientBuilder = d.c;
		ArrayList<j.g.a.d.g.h.c.a> connectionCallbacks = new ArrayList<>();
		ArrayList<j.g.a.d.g.h.c.b> failedListeners = new ArrayList<>();
		Looper mainLooper = activity.getMainLooper();
		String packageName = activity.getPackageName();
		String className = activity.getClass().getName();
		j.g.a.d.g.h.a signInApi = j.g.a.d.c.a.a.a_4;
		j.g.a.d.e.c.e.m(signInApi, "Api must not be null");
		j.g.a.d.e.c.e.m(options, "Null options are not permitted for this Api");
		apis.put(signInApi, options);
		j.g.a.d.g.h.a.e baseBuilder = signInApi.a;
		j.g.a.d.e.c.e.m(baseBuilder, "Base client builder must not be null");
		List implied = baseBuilder.a(options);
		impliedScopes.addAll(implied);
		requiredScopes.addAll(implied);
		// Called when the connection fails. If the activity has gone away, all state is reset so
		// that a later signIn can start again.
		j.g.a.d.g.h.c.b failedListener = new j.g.a.d.g.h.c.b() {
			@Override
			public void i(ConnectionResult connectionResult) {
				if (getActivity() == null) {
					activityRef = null;
					if (apiClient != null) {
						try {
							apiClient.d();
						} catch (Throwable ignored) {}
					}
					signInStarted = false;
					resolutionInProgress = false;
					return;
				}
				// A resolvable failure is resolved at most once at a time. The result comes back
				// through onActivityResult with RC_SIGN_IN.
				if (!resolutionInProgress && connectionResult.B()) {
					try {
						resolutionInProgress = true;
						activity.startIntentSenderForResult(
								connectionResult.c.getIntentSender(),
								RC_SIGN_IN,
								null, 0, 0, 0);
					} catch (IntentSender.SendIntentException e) {
						resolutionInProgress = false;
						// When the resolution intent cannot be sent, the client is asked to
						// connect again.
						apiClient.c();
					} catch (Throwable t) {
						resolutionInProgress = false;
						t.printStackTrace();
					}
				} else {
					// A failure that cannot be resolved ends the attempt, so signInStarted is
					// cleared and the user may retry.
					showError(connectionResult.d);
					signInStarted = false;
				}
			}
		};
		j.g.a.d.e.c.e.m(failedListener, "Listener must not be null");
		failedListeners.add(failedListener);
		j.g.a.d.e.c.e.e(!apis.isEmpty(), "must call addApi() to add at least one API");
		j.g.a.d.o.a defaultSignInOptions = j.g.a.d.o.a.a;
		j.g.a.d.g.h.a<j.g.a.d.o.a> signInClientApi = d.e_3;
		j.g.a.d.o.a signInOptions = apis.containsKey(signInClientApi)
				? (j.g.a.d.o.a) apis.get(signInClientApi) : defaultSignInOptions;
		j.g.a.d.g.k.c clientSettings = new j.g.a.d.g.k.c(null, requiredScopes, optionalApiSettings, 0, null,
				packageName, className, signInOptions);
		Map optionalSettings = clientSettings.d;
		o1.f.a apiFlags = new o1.f.a<>();
		o1.f.a clients = new o1.f.a<>();
		ArrayList<m2> clientCallbacksList = new ArrayList<>();
		Iterator iterator = apis.keySet().iterator();
		j.g.a.d.g.h.a signInModeApi = null;
		// Only one API may run in sign-in mode. A second one is rejected with an exception.
		while (iterator.hasNext()) {
			j.g.a.d.g.h.a api = (j.g.a.d.g.h.a) iterator.next();
			Object apiOptions = apis.get(api);
			boolean optional;
			if (optionalSettings.get(api) != null) {
				optional = true;
			} else {
				optional = false;
			}
			apiFlags.put(api, optional);
			m2 clientCallbacks = new m2(api, optional);
			clientCallbacksList.add(clientCallbacks);
			j.g.a.d.g.h.a.a_2 clientBuilder = api.a;
			Objects.requireNonNull(clientBuilder, "null reference");
			j.g.a.d.g.h.a.f client = clientBuilder.b(activity, mainLooper, clientSettings, apiOptions,
					clientCallbacks, clientCallbacks);
			clients.put(api.b, client);
			if (client.d()) {
				if (signInModeApi != null) {
					String apiName = api.c;
					String otherApiName = signInModeApi.c;
					throw new IllegalStateException(apiName + " cannot be used with " + otherApiName);
				}
				signInModeApi = api;
			}
		}
		if (signInModeApi != null) {
			// In sign-in mode the client must not add scopes beyond those the options imply.
			boolean equals = requiredScopes.equals(impliedScopes);
			Object[] formatArgs = {signInModeApi.c};
			if (!equals) {
				throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
						formatArgs));
			}
		}
		int signInMode = m0.n(clients.values(), true);
		m0 googleApiClient = new m0(activity, new ReentrantLock(), mainLooper, clientSettings, availability,
				signInClientBuilder, apiFlags, connectionCallbacks, failedListeners, clients, -1, signInMode,
				clientCallbacksList);
		Set<j.g.a.d.g.h.c> allClients = j.g.a.d.g.h.c.a_4;
		synchronized (allClients) {
			allClients.add(googleApiClient);
		}
		this.apiClient = googleApiClient;
		j.g.a.d.c.a.d.d.f signInApiImpl = (j.g.a.d.c.a.d.d.f) j.g.a.d.c.a.a.b_4;
		Objects.requireNonNull(signInApiImpl);
		Context context = googleApiClient.f;
		j.g.a.d.g.h.a.g clientKey = j.g.a.d.c.a.a.d;
		j.g.a.d.g.h.a.f signInClient = googleApiClient.o.get(clientKey);
		j.g.a.d.e.c.e.m(signInClient, "Appropriate Api was not requested.");
		GoogleSignInOptions clientOptions = ((j.g.a.d.c.a.d.d.g) signInClient).H;
		j.g.a.d.g.l.a logger = j.g.a.d.c.a.d.d.o.a;
		logger.a("silentSignIn()");
		logger.a("getEligibleSavedSignInResult()");
		Objects.requireNonNull(clientOptions, "null reference");
		// A stored sign-in is reused when it matches the requested options and is not about to expire
		j.g.a.d.c.a.d.d.p store = j.g.a.d.c.a.d.d.p.a(context);
		GoogleSignInOptions savedOptions;
		synchronized (store) {
			savedOptions = store.c;
		}
		j.g.a.d.c.a.d.c savedResult;
		if (savedOptions != null) {
			Account savedAccount = savedOptions.c;
			Account requestedAccount = clientOptions.c;
			// A saved result counts only when the account matches, no server auth code is
			// requested, the ID-token client id matches if an ID token is needed, and the saved
			// scopes cover every requested scope.
			if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
					&& !clientOptions.e_3
					&& (!clientOptions.d || savedOptions.d && j.g.a.d.e.c.e.y(clientOptions.g, savedOptions.g))
					&& new HashSet<>(savedOptions.B()).containsAll(new HashSet<>(clientOptions.B()))) {
				j.g.a.d.c.a.d.d.p accountStore = j.g.a.d.c.a.d.d.p.a(context);
				GoogleSignInAccount savedSignInAccount;
				synchronized (accountStore) {
					savedSignInAccount = accountStore.b;
				}
				if (savedSignInAccount != null
						&& System.currentTimeMillis() / 1000L < savedSignInAccount.h - 300L) {
					savedResult = new j.g.a.d.c.a.d.c(savedSignInAccount, Status.f);
				} else {
					savedResult = null;
				}
			} else {
				savedResult = null;
			}
		} else {
			savedResult = null;
		}
		j.g.a.d.g.h.k.o opr;
		if (savedResult != null) {
			logger.a("Eligible saved sign in result found");
			j.g.a.d.e.c.e.m(savedResult, "Result must not be null");
			BasePendingResult pendingResult = new j.g.a.d.g.h.f<>(googleApiClient);
			pendingResult.a(savedResult);
			opr = new j.g.a.d.g.h.k.o<>(pendingResult);
		} else {
			logger.a("trySilentSignIn()");
			j.g.a.d.g.h.k.d silentSignIn = googleApiClient.m(
					new j.g.a.d.c.a.d.d.i(googleApiClient, context, clientOptions));
			opr = new j.g.a.d.g.h.k.o<>(silentSignIn);
		}
		// A result that is already available is handled at once, with no UI shown.
		if (opr.a.i()) {
			if(!opr.a.i()){
				throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
			}
			handleSignInResult((j.g.a.d.c.a.d.c) opr.b(0L,TimeUnit.MILLISECONDS));
		} else {
			j.g.a.d.g.h.j_2 result = new j.g.a.d.g.h.j_2() {
				@Override
				public void a(j.g.a.d.g.h.i iVar) {
					j.g.a.d.c.a.d.c googleSignInResult = (j.g.a.d.c.a.d.c) iVar;
					handleSignInResult(googleSignInResult);
				}
			};
			// The pending silent result is still awaited, but the interactive sign-in activity is
			// also launched. Either path ends in handleSignInResult.
			opr.a.d(result);
			j.g.a.d.g.h.c currentClient = this.apiClient;
			Objects.requireNonNull(signInApiImpl);
			Intent signInIntent = j.g.a.d.c.a.d.d.o.a(currentClient.g(),
					((j.g.a.d.c.a.d.d.g) currentClient.f(clientKey)).H);
			activity.startActivityForResult(signInIntent, RC_SIGN_IN);
		}
	}

	@Override
	public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		final Activity activity = getActivity();
		if (activity != null) {
			// Before API 23 permissions are granted at install time, so sign-in is retried without
			// a runtime check.
			boolean granted = Build.VERSION.SDK_INT < 23
					|| o1.i.d.a.a(activity, "android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED;
			if (granted) {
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

	/**
	 * Sign-out runs the sign-in flow again with linking forced on.
	 */
	@Override
	public void signOut(final Activity activity, final Service service,
						final ResultCallback callback) {
		signIn(activity, service, true, null, callback);
	}

	/**
	 * A finishing activity is treated as already gone. The reference is dropped so it is not used
	 * for UI again.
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
	 * Reached from the stored or silent result, from the pending result and from onActivityResult.
	 * If the activity is gone, it only resets state.
	 */
	public final void handleSignInResult(j.g.a.d.c.a.d.c result) {
		if (getActivity() == null) {
			activityRef = null;
			if (apiClient != null) {
				try {
					apiClient.d();
				} catch (Throwable ignored) {}
			}
			signInStarted = false;
			resolutionInProgress = false;
			return;
		}
		// Cleared before the server call so that a new sign-in can start even while the request is
		// still running.
		signInStarted = false;
		if (result.a.B()) {
			final GoogleSignInAccount acct = result.b;
			JsonObject body = new JsonObject();
			body.addProperty("Provider", "google");
			body.addProperty("AuthType", AuthManager.AuthMode.signup.name());
			body.addProperty("Id", acct.b);
			body.addProperty("Email", acct.d);
			body.addProperty("FirstName", acct.k);
			body.addProperty("LastName", acct.l);
			body.addProperty("DisplayName", acct.e_3);
			Uri uri = acct.f;
			if (uri != null) {
				// The profile image is optional, so the field is omitted when there is no URI.
				body.addProperty("ProfileImageUrl", uri.toString());
			}
			// linkToCurrentAccount is sent only when it is true. Otherwise the key is left out
			// rather than sent as false.
			if (linkToCurrentAccount) {
				body.addProperty("linkToCurrentAccount", true);
			}
			// The client is dropped, so any later RC_SIGN_IN result is ignored by
			// onActivityResult.
			apiClient = null;
			Service service = this.service;
			ResultCallback callback = this.callback;
			ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthPerson");
			request.setBody(body);
			request.post()
					.q(s1.c.b0.a.a.a())
					.x(new ExternalAuthResponseHandler(callback),
							new ExternalAuthErrorHandler(callback));
		} else {
			final Status status = result.a;
			// 12501: sign-in cancelled by the user
			if (status.b != 12501) {
				// The status message is preferred. The status's full text is the fallback when the
				// message is null.
				showError(status.c == null ? status.toString() : status.c);
			}
		}
	}

	public final void showError(String error) {
		final Activity act = getActivity();
		// An empty error shows nothing. Otherwise the detail is only logged, and the user sees a
		// generic message.
		if (act != null && !act.isFinishing() && !TextUtils.isEmpty(error)) {
			LogRouter.broadcast.log(GoogleAuthProvider.class.getSimpleName(), error, new Object[0]);
			Toast.makeText(act, act.getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_SIGN_IN) {
			// With no client there is no attempt in progress, so a stray result is ignored.
			if (apiClient != null) {
				resolutionInProgress = false;
				Objects.requireNonNull((j.g.a.d.c.a.d.d.f) j.g.a.d.c.a.a.b_4);
				handleSignInResult(j.g.a.d.c.a.d.d.o.b(data));
			}
		}
	}
}
