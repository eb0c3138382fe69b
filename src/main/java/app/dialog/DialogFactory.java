/*
 * Builds alert dialogs with one OK button, status-bar notifications that open the home screen with
 * a link, and themed progress dialogs. Alert creation refuses an activity that is already
 * finishing: it reports the attempt with a stack dump through remoteConfig and returns a dialog
 * whose show() does nothing. Progress dialogs are shown as soon as they are built. Both the normal
 * and the fallback progress dialog swallow errors from dismiss(), so callers can dismiss them
 * without guarding.
 */
package app.dialog;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import app.di.AppContainer;
import app.nav.Navigator;

import com.evsanor.elpaisandroid.R;

public class DialogFactory {

    /**
     * Returns a dialog the caller must show itself. If Navigator.findActivity finds no activity,
     * the finishing check is skipped and the dialog is built normally.
     */
    public AlertDialog createAlertDialog(Context context, final String title, final String text) {
        Activity activity = Navigator.findActivity(context);
       if(activity != null && activity.isFinishing()) {
           // Report the attempt and hand back a dialog that never shows
           String message = "Trying to show alert withing closed activity. " + title + " " + text + " " + context + " Stack: " + getStackInformation(Thread.currentThread());
           RuntimeException exception = new RuntimeException(message);
           exception.printStackTrace();
           AppContainer.getInstance().remoteConfig.report(exception);
           // Overriding show() lets callers use the returned dialog unchanged while nothing
           // appears on screen.
           return new AlertDialog( context, 0  ){
               @Override
               public void show() {

               }
           };
       }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(text);
        // The OK button only dismisses; no result is passed back to the caller.
        builder.setPositiveButton(R.string.btn_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Turns the thread's stack into one line per frame, such as "Foo Method bar Line=42 " and a
     * newline. Returns an empty string if the frames cannot be read.
     */
    private String getStackInformation(Thread t) {
        String result = "";
        StackTraceElement[] ste = null;
        try {
            ste = t.getStackTrace();
        }
        catch (Throwable th) {
            // no stack trace available
        }
        if (ste == null) return result;
        for(int i = 0; i < ste.length; ++i) {
            result = new StringBuilder().append(result).append(ste[i].getClassName()).append(" Method ").append(ste[i].getMethodName()).append(" Line=").append(ste[i].getLineNumber()).append(" \n").toString();
        }
        return result;
    }


    /**
     * Returns a configured builder without posting it; posting the notification is left to the
     * caller.
     */
    public NotificationCompat.Builder buildNotification(Context context, Uri data, String forceOpenViewController, String title, String text, String notificationChannelId) {
        Intent notificationIntent = AppContainer.getInstance().getHostConfig().createHomeIntent();
        notificationIntent.setFlags(67108864);
        notificationIntent.setData(data);
        notificationIntent.setAction("android.intent.action.VIEW");
        // Links using https on either of the two share hosts are also handed over under the
        // "branch" extra with a force-new-session flag. Other URIs travel only as the intent data.
        if (data != null && data.getScheme() != null
                && data.getAuthority() != null
                && data.getScheme().equals("https") && (
                data.getAuthority().equals("share.example") || data.getAuthority().equals("share-alternate.example"))) {
            notificationIntent.putExtra("branch", data);
            notificationIntent.putExtra("branch_force_new_session", true);
        }
        if (forceOpenViewController != null) {
            notificationIntent.putExtra("forceOpenViewController", forceOpenViewController);
        }
        // The request code is the sum of the URI's and the view-controller name's hash codes, so
        // it varies per target. The sum wraps on int overflow, and it is 0 when both are null.
        int notificationId = 0;
        if (data != null) {
            notificationId += data.hashCode();
        }

        if (forceOpenViewController != null) {
            notificationId += forceOpenViewController.hashCode();
        }

        // FLAG_ONE_SHOT lets this content intent be sent only once.
        PendingIntent intent =
                PendingIntent.getActivity(context, notificationId,
                        notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), notificationChannelId);

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setSmallIcon(R.drawable.logo_statusbar);
        notificationBuilder.setColor(context.getResources().getColor(R.color.pressreader_main_green));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentText(text);
        // Big text style repeats the title and text, so long messages show in full when the
        // notification is expanded.
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle(notificationBuilder);
        notificationStyle.bigText(text);
        notificationStyle.setBigContentTitle(title);
        notificationBuilder.setStyle(notificationStyle);
        notificationBuilder.setContentIntent(intent);

        return notificationBuilder;
    }

    /**
     * The id must match the one used when the notification was posted; cancelling an id that is
     * not showing has no effect.
     */
    public void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }



    /**
     * Shows an indeterminate, cancelable progress dialog with an empty title. Cancelling it calls
     * the given listener.
     */
    public final ProgressDialog showProgressDialog(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progressDialog = createProgressDialog(context, "", message, true, true, cancelListener);
        return progressDialog;
    }

    /**
     * If building or showing fails, callers get a plain dialog that was never shown, instead of an
     * exception.
     */
    public ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        try {
            // The wrapper applies the info-dialog alert theme on top of the given context.
            ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)) {
                @Override
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(indeterminate);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(cancelListener);
            // Shown here, so a dialog returned from this path is already on screen.
            progressDialog.show();
            return progressDialog;
        } catch (Throwable t2) {
            t2.printStackTrace();
            return new ProgressDialog(context) {
                @Override
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };

        }
    }


}
