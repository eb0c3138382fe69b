/*
 * Shows a web authorization page in a WebView inside a dialog and turns the page's navigation into
 * Listener callbacks. The constructor appends a return URL, and onCreate builds the WebView and
 * starts loading. AuthWebViewClient checks each URL: the close marker reports success, the finish
 * marker reports success with extras or a mapped error message, and a load error reports an error;
 * each of these dismisses the dialog. A progress dialog is shown while pages load, and the dialog
 * window stays hidden until a page has finished. JsBridge exposes methods to the page's script,
 * and those that act on the UI post their work to the handler.
 */
package app.auth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.logging.LogRouter;
import app.server.LocalHttpServer;
import app.util.ValueUtils;
import app.view.util.AppUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OAuthDialog extends Dialog {
	public static final int RESULT_NONE = 0;

	public final Listener listener;
	public String url;
	public WebView webView;
	public WebViewClient webViewClient;
	public ProgressDialog progressDialog;
	/**
	 * Set to true once the flow ended through the close or finish marker.
	 */
	public boolean authFinished;
	/**
	 * Runs whenever a URL about to load contains watchUrl as a substring; the check is skipped
	 * unless both this and watchUrl are non-null.
	 */
	public Runnable onUrlMatch;
	public String watchUrl;
	/**
	 * Bound to the thread that created the dialog; JavascriptInterface methods are called on a
	 * WebView thread, so the bridge posts its UI work here.
	 */
	public Handler handler = new Handler();
	// Cleared on dismiss so late page callbacks no longer touch the progress dialog
	public boolean loadingEnabled = true;

	public interface Listener {
		void onSuccess(Bundle extras);

		void onError(String message);

		void onCancel();

		void onFinish();
	}

	public class AuthWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogRouter.broadcast.debug("PDAuthorization", "onPageFinished: " + url);
			// Progress is hidden and the window revealed only while the progress dialog is
			// showing; once dismiss has cleared loadingEnabled, a late finish does nothing. On
			// phones the window is then widened to full screen.
			if (progressDialog.isShowing() && loadingEnabled) {
				progressDialog.dismiss();

				if (getWindow() != null) {
					getWindow().getDecorView().setVisibility(View.VISIBLE);
				}

				if (!AppUtils.isTablet()) {
					updateWindow();
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogRouter.broadcast.debug("PDAuthorization", "onPageStarted: " + url);
			super.onPageStarted(view, url, favicon);
			// Progress is shown on every page start, including redirects, until dismiss turns
			// loading off.
			if (loadingEnabled) {
				progressDialog.show();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogRouter.broadcast.debug("PDAuthorization", "shouldOverrideUrlLoading: " + url);
			int result = RESULT_NONE;

			// The watch callback runs before the markers are checked, so it also fires for a URL
			// that contains a marker.
			if (watchUrl != null && onUrlMatch != null) {
				if (url.contains(watchUrl)) {
					onUrlMatch.run();
				}
			}

			// Returning true keeps the WebView from loading the marker URL. Success is reported
			// with null extras in this case.
			if (url.contains("app:close-webview")) {
				authFinished = true;
				listener.onSuccess(null);
				dismiss();
				return true;
			} else if (url.contains("app:auth_finish")) {
				// Parameters of the finish URL decide between error and success.
				Map<String, String> query = (HashMap<String, String>) LocalHttpServer.parseQuery(url);
				if (query.containsKey("error_code")) {
					// parseIntOr gets 500 as its fallback value. Codes 1, 2, 4, 5, 6 and 500 have
					// their own messages, and any other value, such as 3, gets the
					// unexpected-error message.
					int errorCode = ValueUtils.parseIntOr(query.get("error_code"), 500);
					switch (errorCode) {
						case 1:
							listener.onError(AppContainer.getInstance().appContext.getString(R.string.error_access_token_expired));
							break;
						case 2:
							listener.onError(AppContainer.getInstance().appContext.getString(R.string.error_account_is_used_for_singin));
							break;
						case 4:
							listener.onError(AppContainer.getInstance().appContext.getString(R.string.error_user_name_in_use));
							break;
						case 5:
							listener.onError(AppContainer.getInstance().appContext.getString(R.string.error_access_token_from_diff_account));
							break;
						case 6:
							listener.onError(AppContainer.getInstance().appContext.getString(R.string.error_linked_to_another_account));
							break;
						case 500:
							listener.onError(AppContainer.getInstance().appContext.getString(R.string.error_externalauth_500));
							break;
						default:
							listener.onError(AppContainer.getInstance().appContext.getString(R.string.error_unexpected_error));
					}
				} else {
					// Without error_code, every query parameter is copied as a string extra; for
					// example, a finish URL carrying token=x and user=y yields a bundle with keys
					// token and user.
					Bundle bundle = new Bundle();
					for (Map.Entry<String, String> entry : query.entrySet()) {
						bundle.putString(entry.getKey(), entry.getValue());
					}

					listener.onSuccess(bundle);
				}
				authFinished = true;
				dismiss();

				return true;
			}
			// Any other URL loads normally in the WebView.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogRouter.broadcast.debug("PDAuthorization", "onReceivedError: " + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);

			String message = description;
			// The server's description is replaced by the connection-error message when no network
			// is available or when the description contains INTERNET_DISCONNECTED in any letter
			// case.
			if (!AppUtils.isNetworkAvailable() || (!TextUtils.isEmpty(description) && description.toLowerCase().contains("INTERNET_DISCONNECTED".toLowerCase()))) {
				message = AppContainer.getInstance().appContext.getString(R.string.error_connection);
			}
			// Any load error reported here ends the flow.
			listener.onError(message);
			dismiss();
		}
	}

	public OAuthDialog(Context context, String url, Listener listener) {
		super(context, R.style.Theme_Pressreader_Light_Dialog_NoActionBar);
		this.url = url;
		this.listener = listener;
		this.webViewClient = new AuthWebViewClient();

		// The server redirects to the return URL when authorization is done
		if (!this.url.contains("app:auth_finish")) {
			this.url += (this.url.contains("?") ? "&" : "?") + "returnUrl=" + URLEncoder.encode("app:auth_finish");
		}
	}

	@Override
	public void dismiss() {
		// Loading is turned off first, so the page callbacks fired by stopping and by the blank
		// load neither show nor dismiss progress.
		loadingEnabled = false;
		// webView is assigned in onCreate, so dismiss expects onCreate to have run.
		webView.stopLoading();
		webView.loadUrl("about:blank");

		try {
			// Clears session cookies held for the app's WebViews; any exception is swallowed so
			// the dismissal still completes.
			CookieManager.getInstance().removeSessionCookie();
		} catch (Exception ignore) { }

		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		try {
			// Back first steps through the WebView history and only then closes the dialog; if the
			// WebView call throws, the default back handling is used.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		} catch (Exception ignore) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelling the progress dialog reports onCancel to the listener, and this dialog itself
		// stays open.
		progressDialog = AppContainer.getInstance().getUserProfile().createProgressDialog(getContext(),
				"", getContext().getString(R.string.dlg_processing), false, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				});

		// Stays hidden until the first page has loaded
		if (getWindow() != null) {
			// onPageFinished makes the window visible again.
			getWindow().getDecorView().setVisibility(View.GONE);
		}

		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(R.color.transparent);
		}

		View root = LayoutInflater.from(getContext()).inflate(R.layout.pr_oauth_dialog, null);
		root.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		webView = (WebView) root.findViewById(R.id.web_view);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(webViewClient);

		webView.setWebChromeClient(new ExternalAuthChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The page's script reaches the bridge as nativeAppBridge, and only its
		// JavascriptInterface methods are callable from script.
		webView.addJavascriptInterface(new JsBridge(), "nativeAppBridge");

		webView.loadUrl(url);
		// Content starts as full width with wrapped height; on phones updateWindow later sets both
		// to match the parent.
		addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void updateWindow() {
		// Copying the current attributes means only width and height change.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = getWindow();
		if (window != null) {
			params.copyFrom(window.getAttributes());
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
	}

	@Override
	public void onStop() {
		// Closes the progress dialog so it does not stay on screen after this dialog stops.
		progressDialog.dismiss();
		super.onStop();
	}

	public class JsBridge {

		/**
		 * The dialog this bridge belongs to.
		 */
		public final OAuthDialog getDialog() {
			return OAuthDialog.this;
		}

		/**
		 * This method has no JavascriptInterface annotation, so script cannot call it. It resolves
		 * the link through themeProvider and starts the result with ActivityStartConsumer, sending
		 * errors to DeepLinkErrorLogger; the returned Disposable is dropped.
		 */
		@SuppressLint("CheckResult")
		public final void openDeepLink(String link) {
			AppContainer.getInstance().themeProvider.get().resolveDeepCommand(Uri.parse(link))
					.subscribe(new ActivityStartConsumer(this), DeepLinkErrorLogger.instance);
		}

		@JavascriptInterface
		public void openAppView(String link) {
			openAppView(link, null);
		}

		@JavascriptInterface
		public void openAppView(String link, String target) {
			// Passes both the target and the link to DeepLinkTask, which runs on the handler's
			// thread.
			handler.post(new DeepLinkTask(this, target, link));
		}

		@JavascriptInterface
		public void closeWindow() {
			closeWindow(null);
		}

		@JavascriptInterface
		public void closeWindow(String callback) {
			// A non-empty callback goes to CallbackAndDismissTask; otherwise the dialog is
			// cancelled, which triggers any cancel listener and dismisses it.
			if (!TextUtils.isEmpty(callback)) {
				handler.post(new CallbackAndDismissTask(this, callback));
			} else {
				handler.post(OAuthDialog.this::cancel);
			}
		}

		@JavascriptInterface
		public Integer bridgeVer() {
			// Reports bridge version 2 to the page script.
			return 2;
		}

		@JavascriptInterface
		public String codeVer() {
			return AppContainer.getInstance().deviceSettings.appVersionName;
		}

		@JavascriptInterface
		public void openUrlInExternalBrowser(String url) {
			handler.post(new ViewUrlTask(this, url));
		}

		/**
		 * Holds a string for the page only: setAuthState stores any value, including null, and
		 * getAuthState returns it; the value is null until the first set.
		 */
		public String authState = null;

		@JavascriptInterface
		public void setAuthState(String state) {
			authState = state;
		}

		@JavascriptInterface
		public String getAuthState() {
			return authState;
		}
	}
}
