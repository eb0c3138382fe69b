/*
 * Opens the user's email app with a prefilled feedback message. The recipient comes from the
 * settings option, and the subject names the app, its version and the user's activations. The body
 * adds device details and a log file reference below the user-facing text. Callers pass a log file
 * id, or null when no logs are sent.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.dialog.ServiceRepository;
import app.di.AppContainer;
import app.settings2.AppSettings;
import app.settings2.DeviceIdentifier;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.StringsKt;

public final class FeedbackEmailSender {
    /**
     * This is a stateless singleton; every call reads fresh values from AppContainer.
     */
    public static final FeedbackEmailSender INSTANCE = new FeedbackEmailSender();

    private FeedbackEmailSender() {
    }

    public final void sendFeedbackEmail(String logFileId, final Context context) {
        AppContainer appContainer = AppContainer.getInstance();
        final DeviceIdentifier deviceIdentifier = appContainer.deviceSettings;
        AppContainer appContainer2 = AppContainer.getInstance();
        appContainer2.getSettings();
        AppContainer appContainer3 = AppContainer.getInstance();
        final AppSettings appSettings = appContainer3.getSessionManager();
        final ServiceRepository serviceRepository = AppContainer.getInstance().getSyncManager();
        final Intent selectorIntent = new Intent("android.intent.action.SENDTO");
        selectorIntent.setData(Uri.parse("mailto:"));
        final Intent emailIntent = new Intent("android.intent.action.SEND");
        // The SEND intent carries the content, while its SENDTO "mailto:" selector limits the
        // candidate apps to ones that handle email addresses.
        emailIntent.setSelector(selectorIntent);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the given context is not an
        // activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{appSettings.settingsOption.getPrefFeedbackEmail()});
        String appVersion = deviceIdentifier.appVersionName;
        ArrayList activations = new ArrayList();
        // Collects at most one label per service, in the order getAllServices returns them.
        Iterator it = serviceRepository.getAllServices().iterator();
        while (it.hasNext()) {
            Service service = (Service) it.next();
            String activationName = service.getActivationId();
            // Services without an activation id fall back to their activation number, and those with neither
            // are left out.
            if (TextUtils.isEmpty(activationName)) {
                String region = service.activationNumber;
                if (region != null) {
                    activationName = region;
                }
            }
            if (!TextUtils.isEmpty(activationName)) {
                activations.add(activationName);
            }
        }
        // In the subject the activations are comma-joined without brackets: services "A1" and "B2"
        // give "A1, B2", and no labels give an empty string.
        String subject = context.getString(R.string.pref_feedback_subject, context.getString(R.string.app_name), appVersion, TextUtils.join(", ", activations));
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        String moto = context.getString(R.string.pref_feedback_moto);
        StringBuilder builder = new StringBuilder();
        // Body lines carry a fixed indent and blank lines at both ends so that trimIndent below
        // can strip them.
        builder.append("\n            \n            ");
        builder.append(moto);
        builder.append("\n            \n            ---\n            Technical Log files: ");
        // A null id means no logs were uploaded; it is shown as "No logs provided".
        if (logFileId == null) {
            logFileId = "No logs provided";
        }
        builder.append(logFileId);
        builder.append("\n            Model: ");
        builder.append(deviceIdentifier.manufacturer);
        builder.append(' ');
        builder.append(deviceIdentifier.model);
        builder.append("\n            Android Version: ");
        builder.append(Build.VERSION.RELEASE);
        builder.append("\n            Device ID: ");
        builder.append(deviceIdentifier.deviceId);
        builder.append("\n            Application version: ");
        builder.append(deviceIdentifier.packageName);
        builder.append(' ');
        builder.append(appVersion);
        builder.append("\n            Activation: ");
        // The list itself is appended here, so the body shows brackets, for example "[A1, B2]",
        // unlike the subject.
        builder.append(activations);
        builder.append("\n            ---\n            \n            ");
        // trimIndent drops the blank first and last lines and the common leading whitespace, so
        // each field line starts at the left margin.
        emailIntent.putExtra("android.intent.extra.TEXT", StringsKt.trimIndent(builder.toString()));
        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException exception) {
            // If no app can receive the intent, a short toast is shown instead of an email screen.
            Toast.makeText(context, context.getString(R.string.dlg_no_email_client), Toast.LENGTH_SHORT).show();
        }
    }
}
