package app.articles.webbridge;

import app.auth.AuthProvider;

import org.json.JSONObject;

public class ExternalAuthTokenCallback implements AuthProvider.ResultCallback {
    public final SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner;
    public ExternalAuthTokenCallback(SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner) {
        this.callbackOwner = callbackOwner;
    }

    @Override
    public void onResult(String authToken, boolean canOpenIt) {
        // The token is quoted as a JSON string literal, so a quote in it can't break the script.
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(authToken) + ")");
    }

    @Override
    public void onMessage(String errorMessage) {
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth()");
    }
}
