/*
 * Extends a WebView so that page start, loading progress and the page title are passed to one
 * optional listener. Content comes from an HTML string, an external URL, or a raw resource read
 * into memory. The url field records the kind of load, and onPageFinished uses it to decide
 * whether the title comes from the page or from defaultTitle. On detach the client is removed and
 * the view is blanked.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;

import app.catalog2.Issue;
import app.io.FileUtils;
import app.ui.misc.PageName;

public class WebViewerLayout extends WebView {

    /**
     * Non-empty only after loadExternalResource. loadInternalResource resets it to empty, and
     * loadContent leaves it as it was.
     */
    private String url;
    private String defaultTitle;

    /**
     * May be null; each callback checks it before forwarding.
     */
    public WebViewListener listener;


    public WebViewerLayout(Context context) {
        super(context);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public interface WebViewListener {
        void onTitleChanged(String title);

        void onPageStarted();

        void onProgressChanged(int progress);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title;
                // External pages report their own title. Otherwise defaultTitle is used, and if
                // that is also empty the method returns early, skipping both the listener and
                // super.onPageFinished.
                if (!TextUtils.isEmpty(WebViewerLayout.this.url)) {
                    title = view.getTitle();
                } else if (defaultTitle != null && defaultTitle.length() != 0) {
                    title = defaultTitle;
                } else {
                    return;
                }
                if (listener != null) {
                    listener.onTitleChanged(title);
                }
                super.onPageFinished(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgressChanged(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void loadContent(String content) {
        loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    public void loadPageContent(PageName pageName, Issue issue, int fromPage) {

    }

    public final void loadPageContent(PageName pageName) {
        // Delegates with no issue and page 0.
        loadPageContent(pageName, null, 0);
    }

    public void loadExternalResource(String urlToLoad) {
        url = urlToLoad;
        loadUrl(url);
    }

    public void loadInternalResource(int resIndex) {
        // In case if page has no internal content
        url = "";
        // 0 is never a valid resource id, so nothing is loaded and the previous content stays
        // visible.
        if (resIndex == 0) {
            return;
        }

        StringBuilder stringBuilder = null;
        try {
            InputStream inputStream = getResources().openRawResource(resIndex);
            stringBuilder = FileUtils.readText(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // If the read fails, an empty page is loaded instead of leaving the old content in
            // place.
            stringBuilder = new StringBuilder();
        }
        // The asset base URL lets relative links in the HTML resolve to files bundled in assets.
        loadDataWithBaseURL("file:///android_asset/", stringBuilder.toString(), "text/html", "utf-8", null);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the client first means the blank load below sends no page-start or
        // page-finished events to the listener.
        setWebViewClient(null);
        loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        super.onDetachedFromWindow();
    }
}
