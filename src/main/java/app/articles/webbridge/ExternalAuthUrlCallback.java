package app.articles.webbridge;

import app.auth.AuthProvider;

import org.json.JSONObject;

public class ExternalAuthUrlCallback implements AuthProvider.ResultCallback {
    public final SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner;
    public ExternalAuthUrlCallback(SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner) {
        this.callbackOwner = callbackOwner;
    }

    @Override
    public void onResult(String authUrl, boolean canOpenIt) {
        // The URL is quoted as a JSON string literal; inserted bare, a quote in authUrl
        // would break the script.
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(authUrl) + ")");
    }

    @Override
    public void onMessage(String errorMessage) {
        // A call with no arguments signals that no URL was produced.
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth()");
    }
}
