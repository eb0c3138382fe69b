package app.articles.webbridge;

import app.auth.AuthProvider;

public class ExternalAuthUrlCallback implements AuthProvider.ResultCallback {
    public final SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner;
    public ExternalAuthUrlCallback(SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner) {
        this.callbackOwner = callbackOwner;
    }

    @Override
    public void onResult(String authUrl, boolean canOpenIt) {
        // The URL is inserted inside single quotes without any escaping, so a quote in authUrl
        // would break the script.
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth('" + authUrl + "')");
    }

    @Override
    public void onMessage(String errorMessage) {
        // A call with no arguments signals that no URL was produced.
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth()");
    }
}
