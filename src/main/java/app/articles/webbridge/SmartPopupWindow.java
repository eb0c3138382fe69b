/*
 * Hosts a local HTML popup page in a translucent full-screen dialog and drives it by evaluating
 * TextViewAPI scripts, while the page talks back through a JavaScript bridge registered as
 * "jwindow". The show requests (message, comment input, context menu, advanced search) wait,
 * polling every 250 ms behind a progress dialog, until updateNetworkState has sent the page an
 * online or offline state. Then they show the dialog with the WebView hidden. The page's
 * "modalSet" command reveals it and clears the progress dialog, and "modalReset" closes it. The
 * current service, onlineStateSent, dismissed, autoShow, contextArticle and searchParams are
 * shared between the main thread, the bridge thread and a background network task. A billing
 * subscription re-picks the service when accounts change.
 */
package app.articles.webbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.search.SearchView;

import app.article.share.ArticleShare;
import app.auth.AuthManager;
import app.auth.AuthProvider;
import app.auth.OAuthDialog;
import app.catalog.net.HomefeedRequests;
import app.catalog2.Language;
import app.comments.IssuePages;
import app.di.AppContainer;
import app.dialog.ServiceReachability;
import app.dialog.TaskExecutor;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.Issue;
import app.logging.LogRouter;
import app.nav.Navigator;
import app.opinion.ui.Opinion;
import app.reading.article.menu.ActionsConfig;
import app.reading.article.menu.ArticleMenuListener;
import app.reading.article.menu.ArticleMenuView;
import app.resources.download.ResourceSource;
import app.search.SearchQuery;
import app.server.LocalHttpServer;
import app.util.ServiceLocatorHelper;
import app.view.util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as an ArticleMenuView whose menu actions are rendered by the page, and as the consumer of
 * billing client emissions through accept.
 */
public class SmartPopupWindow extends Dialog implements ArticleMenuView, ServiceReachability.ServicesConsumer {
    public static final int placeholder = 0;
    public final Activity activity;
    public final LibraryItem issue;
    public final WebView webView;
    public Service service;
    public AuthManager authHandler;
    /**
     * Kept as a field so onActivityResult can hand file chooser results back to it.
     */
    public final FileChooserClient chromeClient;
    /**
     * Starts true and becomes false in show(). From then on, showArticleWithTitle and
     * showContextMenu no longer open the dialog themselves, while showMessage and showAdvSearch
     * ignore this flag.
     */
    public boolean autoShow = true;
    public final ActionsConfig actions;
    /**
     * Null until setMenuListener is called; the bridge commands and getResults check it before
     * use.
     */
    public ArticleMenuListener callbacks;
    /**
     * Created lazily by showProgress and cleared by the page's "modalSet" command. A non-null
     * value means one is already on screen, so repeated 250 ms retries do not stack dialogs.
     */
    public ProgressDialog progressDialog;
    /**
     * The article last passed to showContextMenu; the "share" command without tokens shares this
     * article natively.
     */
    public Article contextArticle;
    /**
     * Set once per dismissal and reset by show(); the retry runnables read it to stop polling
     * after the popup is closed.
     */
    public boolean dismissed;
    /**
     * Volatile because it is written by the background task in updateNetworkState and read on the
     * main thread by the retry loops. Nothing here sets it back to false.
     */
    public volatile boolean onlineStateSent;
    /**
     * Holds the billing subscription made in the constructor; destroy clears it so accept stops
     * being called.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Created by showAdvSearch and merged with the page's answer when getResults receives
     * "startSearch".
     */
    public SearchQuery searchParams;
    /**
     * When non-null, receives the merged query text after a "startSearch" result and loses focus.
     */
    public SearchView searchView;

    @SuppressLint("AddJavascriptInterface")
    public SmartPopupWindow(Activity activity, LibraryItem issue, Service service) {
        // The translucent theme lets whatever is behind the dialog show through wherever the page
        // draws nothing.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);

        this.issue = issue;
        this.service = service;
        this.activity = activity;
        this.actions  = ActionsConfig.forIssue(this.issue, service);
        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        // The colour has a zero alpha byte, so the WebView background is fully transparent rather
        // than white.
        webView.setBackgroundColor(0xFFFFFF);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Exposes the @JavascriptInterface methods of WindowBridge (call, getResults, share) as
        // window.jwindow. Scripts sent later rely on this name, such as jwindow.share and
        // jwindow.getResults.
        webView.addJavascriptInterface(new WindowBridge(), "jwindow");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView fetch every resource itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A mailto link is handed to a compose activity and never loaded in the page.
                // Returning true holds even when no mail app exists; then the failure is only
                // printed.
                if(url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        SmartPopupWindow.this.activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    return true;
                }
                final Activity ctx = activity;
                // The "http" prefix covers both http and https. Such links are not loaded in the
                // popup; the user is asked first, and only "Yes" opens the URL in an outside
                // viewer via ACTION_VIEW.
                if(ctx != null && url.startsWith("http")) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.app_name);
                    String msg = activity.getString(R.string.navigate_external_link, new Object[]{ url });
                    builder.setMessage(msg);
                    builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener()  {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                SmartPopupWindow.this.activity.startActivity(intent);
                            } catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                    return true;
                }
                // Other schemes, such as file: links inside the local page, fall to the default,
                // which lets the WebView load them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Handles the page's file choosers; its results arrive through onActivityResult.
        chromeClient = new FileChooserClient(activity);
        webView.setWebChromeClient(chromeClient);

        File file = new File(ResourceSource.onlineViewFilesSource.getDirectory(), "popups.html");
        String path = file.getAbsolutePath();
        String url = new StringBuilder()
                .append("file://")
                .append(path.startsWith("/") ? "" : "/")
                .append(path)
                .append(path.endsWith("popups.html") ? "?systemName=Android" : "")
                .toString();

        webView.loadUrl(url);

        // Each billing emission calls accept, which re-checks which service the popup should use.
        // The subscription lives until destroy clears disposables.
        disposables.add(
                AppContainer.getInstance().getBillingClient()
                .subscribe(this));
    }

    @Override
    public void showMessage(final String message) {

        if (!onlineStateSent) {
            showProgress();
            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SmartPopupWindow.this.dismissed) {
                        SmartPopupWindow.this.showMessage(message);
                    }
                }
            }, 250);
        } else {
            // The WebView stays invisible until the page sends "modalSet", which makes it visible
            // 250 ms later.
            if (!isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }

            updateNetworkState(false);

            // JSONObject.quote turns the message into a JavaScript string literal, so quotes and
            // line breaks in it cannot break the script; for example He said "hi" becomes "He said
            // \"hi\"".
            runJavaScript(new StringBuilder()
                    .append("TextViewAPI.showInvalidSubscriptionDialog(")
                    .append(JSONObject.quote(message))
                    .append(")")
                    .toString());
        }
    }

    @Override
    public void accept(Object o) throws Exception {
        checkNetworkServicesChanged(o);
    }

    // Picks another service when the current one is gone and tells the page about the change
    private void checkNetworkServicesChanged(Object services) {
        List<Service> activeServices = AppContainer.getInstance().getSyncManager().getAllServices();

        // A service no longer known to the sync manager is dropped first, so the checks below
        // treat it as missing.
        if (!activeServices.contains(service)) {
            this.service = null;
        }
        Service s = service;
        Service old = s;
        boolean auth = true;
        try {
            List<Service> accountList = AppContainer.getInstance().getBillingClient().getAccountServices();
            // With no service this is normally false, which sends the code into the fallback
            // choice below.
            auth = accountList.contains(service);
            if(!auth) {
                Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                // Fallback order is the default service, then the only service when exactly one
                // exists, then the first account service. If none applies, the field keeps its
                // value, which may be null.
                if (service != null) {
                    this.service = service;
                } else {
                    List<Service> servicesList = new ArrayList<>(AppContainer.getInstance().getSyncManager().getAllServices());
                    if (servicesList.size() == 1) {
                        this.service = servicesList.get(0);
                    } else if (accountList.size() > 0) {
                        this.service = accountList.get(0);
                    }
                }
            }
        }finally {
            // The finally block runs even when a lookup throws, and that exception still leaves
            // accept afterwards. The page is told only when the service changed to a non-null one.
            // For example, if service A was removed and default B was chosen, the page gets B's
            // IsDeviceAccount flag and a fresh online state with B's ticket. A change to null is
            // not announced.
            s = service;
            if(old != s && s != null) {
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})",
                        new Object[]{s.isDeviceAccount() ? "1" : "0"}));
                updateNetworkState(false);
            }
        }
    }

    @Override
    public void showArticleWithTitle(final Article article, final String title) {

        if (!onlineStateSent) {
            showProgress();
            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SmartPopupWindow.this.dismissed) {
                        SmartPopupWindow.this.showArticleWithTitle(article, title);
                    }
                }
            }, 250);
        } else {

            if (autoShow && !isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }

            updateNetworkState(false);

            String json = ArticleShare.articleToJson(article, null).toString();
            runJavaScriptDelayed(String.format("TextViewAPI.ShowCommentInput(%s)",
                    new Object[]{json}), 500);

            AppContainer.getInstance().preferencesStore.logContentOpened(activity, article);
        }
    }

    @Override
    public void setMenuListener(ArticleMenuListener listener) {
        this.callbacks = listener;
    }

    @Override
    public void attachMenu(View view) {
    }

    @Override
    public void destroy() {
        disposables.clear();

        try {
            webView.removeJavascriptInterface("jwindow");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            webView.loadUrl("about:blank");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if(!dismissed) {
            dismissed = true;
            runJavaScript("TextViewAPI.HideAllDialogs()");
            if(callbacks != null) {
                callbacks.onMenuOpened();
            }
        }
    }

    @Override
    public ActionsConfig getMenuConfig() {
        return actions;
    }

    @Override
    public void openReader(int articleId, int sectionId, String couponCode, int mode, boolean fullArticle, boolean initialLoad, boolean disposeHelpers) {
        showContextMenu(null, null, fullArticle, articleId, sectionId, couponCode, mode);
    }

    @Override
    public void showPageSelector(Article article, IssuePages issuePages, int pageIndex, int articleId, String couponCode, int mode) {
        showContextMenu(article, null, false, pageIndex, articleId, couponCode, mode);
    }

    @Override
    public void finish() {
        initIssue(actions);
    }

    public final void showProgress() {
        // Only one progress dialog exists at a time. Cancelling it, for example with the back key,
        // also dismisses the popup, which sets dismissed and ends any pending retry loop.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(AppContainer.getInstance().appContext.getResources().getString(R.string.dlg_processing));
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
        }
    }

    public final void runJavaScript(final String script) {

        if (activity.isFinishing()) {
            return;
        }

        // Arguments may carry session tickets, so only the called function is logged
        int argsStart = script.indexOf('(');
        // For "TextViewAPI.Init({...})" the log line reads "runJavaScript:TextViewAPI.Init".
        String logged = argsStart >= 0 ? script.substring(0, argsStart) : script;
        LogRouter.broadcast.log(SmartPopupWindow.class.getSimpleName(), "runJavaScript:" + logged, new Object[0]);
        AppUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    public final void runJavaScriptDelayed(final String script, int delay) {

        if (activity.isFinishing()) {
            return;
        }

        AppUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runJavaScript(script);
            }
        }, delay);
    }

    public void showContextMenu(final Article article, final IssuePages pages, final boolean noLive, final int x, final int y, final String copyHref, final int articleId) {

        if (!onlineStateSent) {
            showProgress();
            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SmartPopupWindow.this.dismissed) {
                        SmartPopupWindow.this.showContextMenu(article, pages, noLive, x, y, copyHref, articleId);
                    }
                }
            }, 250);
        } else {
            if (autoShow && !isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }

            updateNetworkState(false);

            runJavaScript(String.format("TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)",
                    new Object[]{
                            article != null ? ArticleShare.articleToJson(article, copyHref) : "null",
                            Integer.valueOf((int) ((x * 1.0f) / AppUtils.density)),
                            Integer.valueOf((int) ((y * 1.0f) / AppUtils.density)),
                            Integer.valueOf(articleId)
                    }));

            if (article != null) {
                // The "listen" menu item is enabled only for articles whose visible flag is set.
                runJavaScript(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", new Object[]{
                        article.visible ? "1" : "0"}));
            }

            // Stored after the scripts are queued so a later "share" command without tokens shares
            // this article.
            contextArticle = article;
        }
    }

    /**
     * The String parameter shadows the service field inside this method. The dialog is shown
     * regardless of autoShow, and the page receives the query 500 ms after it is shown.
     */
    public void showAdvSearch(final String service) {

        if (!onlineStateSent) {
            showProgress();
            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SmartPopupWindow.this.dismissed) {
                        SmartPopupWindow.this.showAdvSearch(service);
                    }
                }
            }, 250);
        } else {
            if (!isShowing() && !activity.isFinishing()) {
                show();
                webView.setVisibility(View.INVISIBLE);
            }

            updateNetworkState(false);

            // The new query replaces any earlier one, so a later "startSearch" result merges into
            // the parameters of this latest search.
            searchParams = new SearchQuery(service);
            runJavaScriptDelayed(String.format(
                    "TextViewAPI.ShowAdvSearchDialog(%s)",
                    new Object[]{searchParams.toString()}), 500);
        }
    }

    public final void initIssue(ActionsConfig actions) {
        // putOpt skips null values, so missing fields are left out rather than sent as null.
        // Language and smart version are included only when the issue content is loaded. A
        // JSONException skips InitIssue, but the action configuration is still sent. The toString
        // of the ActionsConfig must already be a complete script. Without an issue the page gets
        // an empty configuration.
        if(issue != null) {
            try {
                JSONObject issueObj = new JSONObject();

                issueObj.putOpt("id", issue.getIssueId());
                issueObj.putOpt("mid", issue.getItemId());
                issueObj.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                if(issue.issueContent != null) {
                    issueObj.putOpt("language", issue.getIssueInfo().language);
                    issueObj.putOpt("smartVersion", issue.getIssueInfo().getVersion());
                }
                issueObj.putOpt("title", issue.getTitle());

                runJavaScript(String.format("TextViewAPI.InitIssue(%s)",
                        new Object[]{issueObj.toString()}));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            runJavaScript(actions.toString());
        } else {
            runJavaScript("TextViewAPI.ActionsConfig({})");
        }
    }

    public class WindowBridge {
        public final SmartPopupWindow window = SmartPopupWindow.this;

        public WindowBridge() {
        }

        /**
         * Receives the auth provider picked by the page and hands its result back to the page.
         */
        public abstract class ReaderAuthListener implements io.reactivex.functions.Consumer {
            public final WindowBridge windowBridge = WindowBridge.this;
        }

        public final com.bluelinelabs.conductor.Router requestManager() {
            return Navigator.findRouterBackstack(SmartPopupWindow.this.getContext());
        }

        @JavascriptInterface
        public void call(final String request) {
            LogRouter.broadcast.log(SmartPopupWindow.class.getSimpleName(), "requestFromHtmlView " + request, new Object[0]);
            // The URL opens in an OAuthDialog on the main thread. Cancel, success and error all
            // tell the page to re-check through processExternalAuth; onFinish does nothing.
            if (request.startsWith("http://") || request.startsWith("https://")) {
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        final String url = request;
                        new OAuthDialog(SmartPopupWindow.this.getContext(), url, new OAuthDialog.Listener() {
                            @Override
                            public void onCancel() {
                                SmartPopupWindow popup = SmartPopupWindow.this;
                                popup.runJavaScript("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onSuccess(Bundle values) {
                                SmartPopupWindow popup = SmartPopupWindow.this;
                                popup.runJavaScript("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onError(String error) {
                                SmartPopupWindow popup = SmartPopupWindow.this;
                                popup.runJavaScript("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onFinish() {
                            }
                        }).show();
                    }
                });
                return;
            }

            Map<String, String> map = LocalHttpServer.parseQuery(request);

            // Removing "cmd" leaves only the command's arguments in the map.
            final String cmd = map.remove("cmd");
            // The page is ready to be seen: the progress dialog goes away and the popup is shown
            // even when autoShow is false. The WebView becomes visible 250 ms later if it was
            // hidden.
            if (cmd.equalsIgnoreCase("modalSet")) {
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && !activity.isFinishing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        if (!isShowing() && !activity.isFinishing()) {
                            show();
                        }

                        if (webView.getVisibility() != View.VISIBLE) {
                            AppUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.setVisibility(View.VISIBLE);
                                }
                            }, 250);
                        }
                    }
                });
            } else if (cmd.equalsIgnoreCase("modalReset")) {
                // The page asked to close; dismissal is posted to the main thread unless the
                // activity is finishing.
                if(!activity.isFinishing())
                {
                    AppUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            } else if (cmd.equalsIgnoreCase("init")) {
                // The page's first request gets device details. deviceType is "Tablet" when
                // screenSizeClass exceeds 3, and debug is always 0. uiLanguage joins the
                // normalized language code, a hyphen and the lower-cased country; for example,
                // country "ES" becomes "es" after the hyphen.
                String params = String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s' }",
                        "Android",
                        Build.MODEL,
                        AppUtils.screenSizeClass > 3 ? "Tablet" : "Phone",
                        Build.DISPLAY,
                        Build.VERSION.RELEASE,
                        Build.MANUFACTURER,
                        Integer.valueOf(0),
                        AppContainer.getInstance().appContext.getString(R.string.smart_flow_custom_css),
                        new StringBuilder().append(Language.normalizeIso(Locale.getDefault().getLanguage())).append("-").append(Locale.getDefault().getCountry().toLowerCase()).toString()
                );
                runJavaScript(String.format("TextViewAPI.Init(%s)", params));
                runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})",
                        new Object[]{ResourceSource.onlineViewSource.getServiceUrl(service)}));
                // IsDeviceAccount is 1 with no service or with a device account. SFisDisabled is 0
                // only when the smart flow setting is on, an issue exists, enableSmart is set and
                // smartflowDisabled is not. allowDeviceAccountSharing is always 0.
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s, noEventStream:1, SFisDisabled:%s, enableOpinions:%s, allowDeviceAccountSharing: %s})",
                        new Object[]{
                                service == null || service.isDeviceAccount() ? "1" : "0",
                                AppContainer.getInstance().getSettings().isSmartFlowEnabled() && issue != null && issue.enableSmart && !issue.smartflowDisabled ? "0" : "1",
                                (AppContainer.getInstance().getSessionManager().featureFlags.isOpinionEnabled() ? "1" : "0"),
                                "0"
                        }));

                runJavaScript("TextViewAPI.contextMenuOverride('share')");
                runJavaScript("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");

                // Each provider in the notification hub's map is registered with the page by its
                // id, which the page later sends back in "externalAuthentication".
                for (Object provider : AppContainer.getInstance().getNotificationHub().providers.values()) {
                    runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", new Object[]{((AuthProvider)provider).getId()}));
                }
            } else if (cmd.equalsIgnoreCase("ready")) {
                // Once the page is loaded it gets the issue data and its first online state.
                // Sending that state sets onlineStateSent, which releases the show methods waiting
                // in their 250 ms loops.
                if (issue != null) {
                    initIssue(actions);
                }
                updateNetworkState(false);
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                // The only place that asks for the state with unsecure set to true.
                updateNetworkState(true);
            } else if (cmd.equalsIgnoreCase("copy")) {
                if (callbacks != null) {
                    AppUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Objects.requireNonNull(callbacks);
                        }
                    });
                }
            } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                // With tokens, the page is asked to pass its waiting data back into jwindow.share,
                // with any "share." prefix stripped. For cmd "share.email" and tokens "t1" the
                // script is jwindow.share('email',TextViewAPI.getWaitingData('t1')). Without
                // tokens, the context article is shared natively.
                if (map.containsKey("tokens")) {
                    String command = cmd.replace("share.", "");
                    runJavaScript(new StringBuilder()
                            .append("jwindow.share('")
                            .append(command)
                            .append("',TextViewAPI.getWaitingData('")
                            .append(((String) map.get("tokens")))
                            .append("'))")
                            .toString());
                } else {
                    AppUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.shareArticle(SmartPopupWindow.this.activity, service, contextArticle);
                        }
                    });
                }
            } else if (cmd.equalsIgnoreCase("listen")) {
                if (callbacks != null) {
                    AppUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callbacks.onMenuClosed();
                        }
                    });
                }
            } else if (!cmd.equalsIgnoreCase("print")) {
                if (cmd.equalsIgnoreCase("textview")) {
                    if (callbacks != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onArticleSelected(null);
                            }
                        });
                    }
                } else if (cmd.equalsIgnoreCase("pageview")) {

                    String issueId;
                    String jumpTo;
                    String position = null;

                    // Only a non-empty issue id that differs from the current issue leads away
                    // from this popup. Otherwise the command ends in onArticleSelected(null) like
                    // "textview".
                    if (map.containsKey("artid") || map.containsKey("issueid")) {

                        jumpTo = (String) map.get("artid");
                        issueId = (String) map.get("issueid");
                        position = (String) map.get("page");
                        String index = (String) map.get("listIndex");

                        if (!TextUtils.isEmpty(issueId)) {
                            if (issue == null || !issue.getIssueId().equals(issueId)) {
                                // The first four characters of the issue id are used for the
                                // catalog lookup, for the carousel tap tracking when a list index
                                // is given, and for the sync fallback.
                                String year = issueId.substring(0, 4);
                                app.catalog2.Issue issueDesc = AppContainer.getInstance().getLibraryRepository().findByCidAnyService(year);

                                if(!TextUtils.isEmpty(index) && issueDesc != null) {
                                    AppContainer.getInstance().preferencesStore.trackCarouselTap(activity,
                                            Integer.parseInt(index), issueDesc.getTitle());
                                }

                                LibraryItem li = AppContainer.getInstance().getPressMediator().findByIssueId(issueId);
                                // A known issue is opened directly with the article and page as
                                // intent extras. Otherwise an AccountSyncRunnable gets the
                                // four-character prefix and, when the id is longer and
                                // Issue.parseDate accepts it, a "yyyy-MM-dd" date string.
                                if (li != null) {
                                    Intent intent = AppContainer.getInstance().getHostConfig().createIssueIntent(li);
                                    intent.putExtra("article_id", jumpTo);
                                    intent.putExtra("page_number", position);
                                    activity.startActivity(intent);
                                } else {
                                    String date = null;
                                    if (issueId.length() > 4) {
                                        Date d = Issue.parseDate(issueId);
                                        if (d != null) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            date = sdf.format(d);
                                        }
                                    }
                                    AppUtils.getMainHandler().post(new AccountSyncRunnable(this, year, date));
                                }

                                return;
                            }
                        }
                    }

                    if (callbacks != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callbacks.onArticleSelected(null);
                            }
                        });
                    }
                } else if (cmd.equalsIgnoreCase("showCatalog")) {
                    AppUtils.getMainHandler().post(new RefreshIssueTask(this));
                } else if (cmd.equalsIgnoreCase("startSearch")) {
                    // Tokens name data the page is holding. The script asks the page for it and
                    // passes it to jwindow.getResults together with the command name, which
                    // getResults uses to choose how to handle the data.
                    runJavaScript("jwindow.getResults('startSearch', TextViewAPI.getWaitingData('" + (String) map.get("tokens") + "'))");
                } else if (cmd.equalsIgnoreCase("bookmarked")) {
                    if (map.containsKey("artid")) {
                        AppUtils.getMainHandler().post(new BookmarkChangeTask(this, map));
                    }
                } else if (cmd.equals("signIn")) {
                    AppUtils.getMainHandler().post(new StartActivityTask(this));
                } else if (cmd.equals("showUserProfileView")) {
                    runJavaScript("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData('" + (String) map.get("tokens") + "'))");
                } else if (cmd.equals("hotzonestatuschanged")) {
                    // A refresh is scheduled only when the reported status differs from the
                    // store's current state.
                    if (AppContainer.getInstance().getDocumentStore().status.state != Integer.valueOf((String) map.get("status")).intValue()) {
                        AppContainer.getInstance().getDocumentStore().scheduleRefresh();
                    }
                } else if (cmd.equals("articleCommentsCountUpdate")) {
                    if (callbacks != null) {
                        AppUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The updated comment count for an article is passed to the
                                // listener through onSectionChanged.
                                callbacks.onSectionChanged((String) map.get("artid"), Integer.valueOf((String) map.get("count")));
                            }
                        });
                    }
                } else if (cmd.equals("opinionAdded")) {
                    if (callbacks != null) {
                        AppUtils.getMainHandler().post(new SetWebNameTask(this, map));
                    }
                } else if (cmd.equals("showOpinionView")) {
                    runJavaScript("jwindow.getResults('showOpinionView', TextViewAPI.getWaitingData('" + (String) map.get("tokens") + "'))");
                } else if (cmd.equals("externalAuthentication")) {
                    String providerId = (String) map.get("provider");
                    // Kept in authHandler so onActivityResult can forward sign-in results. An
                    // authtype of "signup" calls signIn with its flag set; any other value calls
                    // signOut.
                    authHandler = AppContainer.getInstance().getNotificationHub();
                    authHandler.getProvider(providerId).subscribe(new ReaderAuthListener() {
                        @Override
                        public void accept(Object o) throws Exception {
                            AuthProvider provider = (AuthProvider) o;

                            if ("signup".equals(map.get("authtype"))) {
                                provider.signIn(activity, service, true, null, new ExternalAuthUrlCallback(this));
                            } else {
                                provider.signOut(activity, service, new ExternalAuthTokenCallback(this));
                            }
                        }
                    });
                } else if(cmd.equals("showAccount")) {
                    AppUtils.getMainHandler().post(new ShowIssueTask(this));
                } else if(cmd.equals("openUrlInExternalBrowser")) {
                    // If no activity can open the URL, the command is silently ignored.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse((String) map.get("url")));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                } else if(cmd.equals("pagesetupdated")) {
                    if (callbacks != null) {
                        // Unlike most commands, this listener call is made directly on the bridge
                        // thread, not posted to the main handler.
                        callbacks.onDismissed();
                    }
                } else if(cmd.equals("documentview") && map.containsKey("documentId")) {

                    String documentId = (String) map.get("documentId");
                    String listIndex = (String) map.get("listIndex");

                    // Both the key and a non-empty value are required before the document is
                    // opened on the main thread.
                    if(!TextUtils.isEmpty(documentId)) {
                        AppUtils.getMainHandler().post(new OpenDocumentTask(this, documentId, listIndex));
                    }
                }
            }
        }

        @JavascriptInterface
        public void getResults(String command, String json) {
            if (callbacks != null) {
                final String action = command;
                final String str = json;
                AppUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject responseData;

                        if ("startSearch".equals(action)) {

                            // A JSON error leaves searchParams unmerged, but the listener is still
                            // told, and any search view still gets the query.
                            try {
                                searchParams.merge(new JSONObject(str));
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                            callbacks.onSubscriptionChanged(searchParams);
                            if (searchView != null) {
                                searchView.setQuery(searchParams.getQuery(), false);
                                searchView.clearFocusAndHideKeyboard();
                            }

                        } else if ("showUserProfileView".equals(action)) {
                            try {
                                // The profile view gets a fresh query object, so nothing from an
                                // earlier search leaks in. On a parse error the listener is not
                                // called.
                                SearchQuery options = new SearchQuery();

                                options.merge(new JSONObject(str));

                                callbacks.onOptionsChanged(options);

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        } else if ("showOpinionView".equals(action)) {
                            try {
                                responseData = new JSONObject(str);

                                Opinion opinion = new Opinion();
                                // getString throws when "opinion" is missing, so the listener is
                                // called only for answers that carry the text.
                                opinion.text = responseData.getString("opinion");
                                callbacks.onSearchResult(opinion);

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void share(String tokens, String filePath) {
            try {
                AppUtils.shareContent(activity, service, filePath);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void updateNetworkState(final boolean unsecure) {

        if (AppUtils.isNetworkAvailable() && !AppContainer.getInstance().getSessionManager().appMode.isOfflineMode()) {
            TaskExecutor.DEFAULT.execute(new TaskExecutor.CancelableTask("SmartPopupWindow updateNetworkState") {

                @Override
                public void run() {

                    // This return comes before the try, so a finishing activity leaves
                    // onlineStateSent unchanged.
                    if (activity.isFinishing()) {
                        return;
                    }

                    try {

                        String ticket = AppUtils.getTicket(unsecure, service);
                        JsonElement preload = HomefeedRequests.getPreloadedHomefeed(unsecure, service);

                        // An empty ticket counts as offline. The online message holds the ticket,
                        // the service's offlineMode flag and, when available, the preloaded home
                        // feed.
                        if (!TextUtils.isEmpty(ticket)) {

                            JSONObject json = new JSONObject();
                            try {
                                json.putOpt("state", "online");
                                json.putOpt("localserver", service.offlineMode);
                                json.putOpt("ticket", ticket);
                                if(preload != null) {
                                    json.putOpt("preload", preload);
                                }

                                runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", json.toString()));

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                        } else {
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        }
                    } catch (Throwable ex) {

                        // Any throwable from the lookups or from building the message ends in the
                        // offline state. The finally blocks still mark the state as sent, so
                        // waiting show methods go ahead even after a failure.
                        try {
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        } finally {
                            onlineStateSent = true;
                        }
                    } finally {
                        onlineStateSent = true;
                    }
                }
            });
        } else {
            runJavaScript("TextViewAPI.SetOnlineState({state:'offline'})");
            onlineStateSent = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authHandler != null) {
            authHandler.handleActivityResult(requestCode, resultCode, data);
        }
        if (chromeClient != null) {
            chromeClient.handleFileChooserResult(requestCode, resultCode, data);
        }
        if (requestCode == 2008 && resultCode == 0) {
            runJavaScript("TextViewAPI.authCancelled()");
        }
    }

    @Override
    public void show() {
        super.show();
        autoShow = false;
        dismissed = false;
    }
}
