/*
 * Web chrome client that answers a page's file input by launching a system chooser for openable
 * images and later delivering the chosen URIs. onShowFileChooser stores the page's callback and
 * starts the activity; the host activity must pass its result to handleFileChooserResult, which
 * answers and clears that callback.
 */
package app.articles.webbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserClient extends WebChromeClient {

    public final Activity activity;
    /**
     * Pending page callback: at most one is held, and it is set to null once answered.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only results carrying 1985, the request code onShowFileChooser starts the chooser with, are
     * handled; the two values must stay equal.
     */
    @SuppressLint("NewApi")
    public void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1985) {
            // -1 is Activity.RESULT_OK. Any other result code answers the callback with null,
            // while a success with null data leaves the callback pending.
            if (resultCode == -1) {
                if (data != null && filePathCallback != null) {
                    try {
                        Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                        filePathCallback.onReceiveValue(results);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The callback is cleared even when parseResult or the callback throws.
                        filePathCallback = null;
                    }
                }
            } else {
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier unanswered request is answered with null before it is replaced, so that page
        // callback is not left waiting.
        if (null != this.filePathCallback) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;

        CharSequence chooserName = fileChooserParams.getTitle();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser accepts any image type; of the page's FileChooserParams only the title is
        // used.
        intent.setType("image/*");
        try {
            if (activity != null && !activity.isFinishing())
                activity.startActivityForResult(Intent.createChooser(intent, chooserName), 1985);
        } catch (Throwable t) {

        }
        // Returns true to claim the request even when the activity was finishing or launching
        // threw.
        return true;
    }


}
