/*
 * WebView client that intercepts link taps in article HTML. Mailto links go to the mail handler.
 * Links starting with http are confirmed in a yes/no dialog and then opened with a view intent
 * instead of loading in the WebView. Every other URL gets the default WebView handling.
 */
package app.articles.webbridge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import com.evsanor.elpaisandroid.R;

public class LinkClickClient extends WebViewClient {
    public final ArticleHtmlController bridge;
    public LinkClickClient(final ArticleHtmlController bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A mailto link is handed to the system mail handler and never loaded in the page; with
        // no context or no mail app the tap does nothing.
        if (url.startsWith("mailto:")) {
            if (bridge.context != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    bridge.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (url.startsWith("http") && bridge.context != null) {
            // Reached only when the URL starts with http, which includes https, and a context
            // exists; with a null context an http link falls through to the default branch.
            AlertDialog.Builder builder = new AlertDialog.Builder(bridge.context, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.app_name);
            // The message is the navigate_external_link string formatted with the full URL.
            String formatMessageString = bridge.context.getString(R.string.navigate_external_link, url);
            builder.setMessage(formatMessageString);
            builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // startActivity throws when no app can handle the URL, so the exception is
                    // caught and only printed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        bridge.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            // True is returned at once, before the user answers, so the WebView never loads the
            // link itself.
            return true;
        } else {
            // Any URL that is neither mailto nor handled as http is left to WebViewClient's
            // default decision.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
