/*
 * Shows web content in a WebViewerLayout, taking the source from its argument bundle: an external
 * URL, else inline HTML, else an internal resource id. onCreateView connects a ProgressListener
 * that drives the progress bar and copies page titles to the activity. It also installs one of two
 * WebViewClients, chosen by the auth flag. With the flag set, DeepLinkWebViewClient catches the
 * app's own deep links that carry a provider, looks the provider up through the notification hub
 * and starts sign-in; that subscription lives in subscriptions until the view is destroyed.
 * Subclasses can claim URLs through handleAdditionalParams and refresh navigation buttons through
 * updateNavigationButtonsState.
 */
package app.controller

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.auth.AuthProvider
import app.di.AppContainer
import app.logging.LogRouter
import app.nav.NavigationBarController.NavigationButtonType
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.view.WebViewerLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

@Suppress("ACCIDENTAL_OVERRIDE")
open class WebViewerFragment(arguments: Bundle?) : BaseController(arguments)
{
	/**
	 * Holds the provider lookups started by DeepLinkWebViewClient; onDestroyView clears it so
	 * their callbacks stop once the view is gone.
	 */
	protected val subscriptions = CompositeDisposable()
	var webViewerLayout: WebViewerLayout? = null
	/**
	 * Read from the arguments in onCreateView; it picks the WebViewClient and decides whether
	 * onActivityResult passes results on to the notification hub.
	 */
	var handleAuth = false

	constructor() : this(null)

	public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View
	{
		val view = inflater.inflate(layoutResId, container, false)
		val bar = view.findViewById<ProgressBar>(com.evsanor.elpaisandroid.R.id.progress)
		webViewerLayout = view.findViewById(com.evsanor.elpaisandroid.R.id.webview) as WebViewerLayout?
		if (webViewerLayout != null)
		{
			// The listener keeps this fragment so that title changes can reach the activity title.
			webViewerLayout!!.listener = ProgressListener(bar, this)
		}
		val url = args.getString(EXTRA_URL)
		LogRouter.broadcast.log("DEBUGDEBUG", "Opening URL: $url")
		val html = args.getString(EXTRA_WEB_CONTENT)
		handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)
		// A value of 0 means no title resource was passed, and the activity title is then left as
		// it is.
		val titleResource = args.getInt(EXTRA_TITLE_ID, 0)
		if (titleResource != 0)
		{
			val base = activityAsBase
			base?.let {
				// The app name is passed as the format argument, which fills the title resource's
				// placeholder if it has one.
				val formatedId = base.getString(titleResource, base.getString(R.string.app_name))
				base.title = formatedId
			}
		}
		// A non-empty URL wins over HTML, and the resource id is the fallback; if none was passed,
		// resource id 0 goes to loadInternalResource.
		if (!TextUtils.isEmpty(url))
		{
			webViewerLayout?.loadExternalResource(url)
		}
		else if (!TextUtils.isEmpty(html))
		{
			webViewerLayout?.loadContent(html)
		}
		else
		{
			webViewerLayout?.loadInternalResource(args.getInt(EXTRA_RESOURCE_ID, 0))
		}
		val base = activityAsBase
		if (base != null)
		{
			val supportActionBar = base.supportActionBar
			if (supportActionBar != null)
			{
				supportActionBar.setDisplayHomeAsUpEnabled(true)
				supportActionBar.setDisplayShowHomeEnabled(true)
			}
		}
		if (handleAuth)
		{
			webViewerLayout?.setWebViewClient(DeepLinkWebViewClient(this))
		}
		else
		{
			// Without auth handling, only a subclass's handleAdditionalParams can claim a URL; a
			// false result lets the WebView load it.
			webViewerLayout?.setWebViewClient(object : WebViewClient()
			{
				override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
				{
					updateNavigationButtonsState()
				}

				override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
				{
					val uri = Uri.parse(url)
					return handleAdditionalParams(uri)
				}
			})
		}
		return view
	}

	open val layoutResId: Int
		get() = com.evsanor.elpaisandroid.R.layout.pr_web_viewer

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
	{
		val activity = activity
		activity?.menuInflater?.inflate(com.evsanor.elpaisandroid.R.menu.pr_web_viewer, menu)
		// The open-external item is visible only when a URL was passed, not when the content is
		// HTML or a resource.
		menu.findItem(com.evsanor.elpaisandroid.R.id.menu_open_external).isVisible =
			!TextUtils.isEmpty(args.getString(EXTRA_URL))
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		if (item.itemId == android.R.id.home)
		{
			finish()
			return true
		}
		else if (item.itemId == com.evsanor.elpaisandroid.R.id.menu_open_external)
		{
			// Uses the layout's current url, so after in-page navigation the page now shown is
			// opened, not the starting one.
			if (!TextUtils.isEmpty(webViewerLayout?.url))
			{
				try
				{
					startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webViewerLayout?.url)))
				}
				catch (ignored: ActivityNotFoundException)
				{
				}
				// Reached even when no app could take the view intent, so the tap still counts as
				// handled.
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onAttach(view: View)
	{
		AppContainer.getInstance().navigationBarController.setActiveButton(this, NavigationButtonType.HELP_CENTER)
		super.onAttach(view)
	}

	public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)
		if (handleAuth)
		{
			AppContainer.getInstance().notificationHub.handleActivityResult(requestCode, resultCode, data)
		}
	}

	/**
	 * The base version returns false, so every URL loads in the WebView; subclasses return true to
	 * consume a URI.
	 */
	open fun handleAdditionalParams(uri: Uri): Boolean
	{
		return false
	}

	open fun updateNavigationButtonsState()
	{
	}

	public override fun onDestroyView(view: View)
	{
		// clear disposes pending lookups but leaves the container usable if the view is created
		// again.
		subscriptions.clear()
		super.onDestroyView(view)
	}

	// Intercepts the app's own deep links that carry a "provider" and starts signing in with it
	class DeepLinkWebViewClient(@JvmField val fragment: WebViewerFragment) : WebViewClient()
	{
		class ProviderAuthConsumer(@JvmField val parent: DeepLinkWebViewClient) : Consumer<Any?>
		{
			override fun accept(o: Any?)
			{
			    // A null value ends here without any sign-in.
			    val authProvider = (o as AuthProvider?) ?: return
				val service = AppContainer.getInstance().syncManager.defaultService
				val id = authProvider.id
				val activity = parent.fragment.activity
				authProvider.signIn(activity, service!!, !service.isDeviceAccount, null,
					AuthorizationCallback(this, service, id))
			}

		}

		/**
		 * Subclass handling comes first; otherwise a URL is consumed only if its host equals
		 * deeplink_host, its scheme equals the scheme resource and its provider parameter is
		 * non-empty. A link with the right scheme and host but no provider returns false and loads
		 * normally.
		 */
		override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean
		{
			var handled = false
			val uri = Uri.parse(url)
			if (fragment.handleAdditionalParams(uri))
			{
				handled = true
			}
			else
			{
				val scheme = AppContainer.getInstance().appContext.getString(R.string.deeplink_host)
				if (scheme == uri.getHost() && AppContainer.getInstance().appContext.getString(R.string.scheme) == uri.getScheme())
				{
					val id = uri.getQueryParameter("provider")
					if (!TextUtils.isEmpty(id))
					{
						fragment.subscriptions.add(AppContainer.getInstance().notificationHub.getProvider(id)
							.subscribe(ProviderAuthConsumer(this), StackTracePrinter.INSTANCE))
						handled = true
					}
				}
			}
			return handled
		}

	}

	class ProgressListener(private val bar: ProgressBar, private val fragment: WebViewerFragment) :
		WebViewerLayout.WebViewListener
	{

		override fun onPageStarted()
		{
			bar.visibility = View.VISIBLE
			bar.setIndeterminate(true)
		}

		// The first report switches the bar from the indeterminate state set in onPageStarted to
		// determinate; at 100 the bar is hidden.
		override fun onProgressChanged(progress: Int)
		{
			if (bar.isIndeterminate)
			{
				bar.setIndeterminate(false)
			}
			bar.progress = progress
			if (progress == 100)
			{
				bar.visibility = View.GONE
			}
		}

		override fun onTitleChanged(title: String)
		{
			val base = fragment.activityAsBase
			base?.title = title
			// A title arriving hides the bar too, even before progress reaches 100.
			bar.visibility = View.GONE
		}
	}

	companion object
	{
		// The only public key, so callers can build the argument bundle with a URL.
		@JvmField
		val EXTRA_URL = "WEB_URL"
		private val EXTRA_WEB_CONTENT = "WEB_CONTENT"
		private val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
		private val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
		private val EXTRA_TITLE_ID = "WEB_TITLE_ID"
	}
}
