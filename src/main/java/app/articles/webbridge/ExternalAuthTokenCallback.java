package app.articles.webbridge;

import app.auth.AuthProvider;

public class ExternalAuthTokenCallback implements AuthProvider.ResultCallback {
    public final SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner;
    public ExternalAuthTokenCallback(SmartPopupWindow.WindowBridge.ReaderAuthListener callbackOwner) {
        this.callbackOwner = callbackOwner;
    }

    @Override
    public void onResult(String authToken, boolean canOpenIt) {
        // The token is inserted inside single quotes without any escaping.
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth('" + authToken + "')");
    }

    @Override
    public void onMessage(String errorMessage) {
        callbackOwner.windowBridge.window.runJavaScript("TextViewAPI.processExternalAuth()");
    }
}
