/*
 * Handles Firebase push messages and token refreshes. Each message goes first to the registered
 * PushListeners. If none claims it, its data map may start a check for new issues and is then
 * turned into one system notification. That notification carries an optional deep link, big text,
 * a large icon, a big picture and action buttons, all read from string keys in the map. Images are
 * fetched with blocking Glide calls, and each optional part fails on its own without stopping the
 * notification from being posted.
 */
package com.evsanor.pressreader.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.di.AppContainer
import app.push.PushListener
import j.a.a.a.o1.a3.p.transform.TopCropTransformation
import app.logging.LogRouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.evsanor.elpaisandroid.R

class GcmListener : FirebaseMessagingService() {
    companion object {
        /**
         * Lives in the companion object, so every service instance shares it. Listeners added here
         * get first refusal on every message and hear of every new token.
         */
        val messageListeners: MutableList<PushListener> = ArrayList()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        LogRouter.broadcast.log("GcmListener", "bundle: ${message.data}")
        // The first listener that returns true consumes the message. Later listeners are not
        // asked, and no notification is built.
        for (l in messageListeners) {
            if (l.handleMessage(message)) return
        }
        val context = this
        val appContainer = AppContainer.getInstance()
        val bundle = message.data
        // An empty data map produces nothing beyond the log line and the listener pass.
        if (bundle.isNotEmpty()) {
            // With content-available set to "1", the issue check runs and a notification may still
            // follow. With do-get-messages-only set to "1", only the check runs.
            if (bundle["content-available"] == "1") {
                appContainer.pressMediator.checkForNewIssues(true)
            } else if (bundle["do-get-messages-only"] == "1") {
                appContainer.pressMediator.checkForNewIssues(true)
                return
            }

            val title = bundle["content_title"] ?: ""
            val text = bundle["content_text"] ?: ""
            val description = bundle["description"]
            // Because of the elvis defaults these values are never null, so a missing or empty
            // title or text ends handling with no notification.
            if (title.isNullOrEmpty() || text.isNullOrEmpty()) {
                return
            }

            var deeplink: Uri? = null
            val command = bundle["command"] ?: ""
            if (!command.isNullOrEmpty()) {
                try {
                    // If parsing fails, the error is logged and the notification is posted without
                    // a deep link.
                    deeplink = Uri.parse(command)
                } catch (e: Throwable) {
                    LogRouter.broadcast.errorThrowable("GcmListener", e)
                }
            }

            // In app-link mode the link keeps its path and query, but its scheme becomes the app's
            // scheme string and its authority the package name. A null link stays null.
            if (appContainer.sessionManager.appMode.isAppLink) {
                deeplink = deeplink?.run {
                    buildUpon().apply {
                        scheme(applicationContext.resources.getString(R.string.scheme))
                        authority(applicationContext.packageName)
                    }.build()
                }
            }
            // Unknown channel ids fall back to the default channel
            val channelId = bundle["channel_id"]?.let {
                // Only the three listed ids are kept. For example, an id with a typo maps to null
                // and so to the default channel.
                when (it) {
                    "com.evsanor.pressreader.android.channel_breaking_news",
                    "com.evsanor.pressreader.android.channel",
                    "com.evsanor.pressreader.android.channel_download" -> it
                    else -> null
                }
            } ?: "com.evsanor.pressreader.android.channel"

            // A fixed id means each new notification replaces the one from this service still on
            // screen.
            val notificationID = 11031982
            val builder = appContainer.userProfile.buildNotification(context, deeplink, null, title, text, channelId)
            // The big text style may be replaced below by the big picture style, because setStyle
            // keeps only the last style set.
            if (!description.isNullOrEmpty()) {
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(description))
            }
            try {
                val img = bundle["icon"]
                if (!img.isNullOrEmpty()) {
                    try {
                        val c = context.baseContext
                        // 64 dp converted to pixels; for example, at density 2.0 this is 128 px.
                        val size = (64 * c.resources.displayMetrics.density).toInt()
                        // get() blocks this thread until the bitmap is loaded. Any failure leaves
                        // the notification without a large icon.
                        val b = Glide.with(c)
                            .asBitmap()
                            .load(img)
                            .submit(size, size)
                            .get()
                        builder.setLargeIcon(b)
                    } catch (t: Throwable) {
                    }
                }
            } catch (e: Throwable) {
            }

            try {
                val img = bundle["image"]
                if (!img.isNullOrEmpty()) {
                    try {
                        val c = context.baseContext
                        // The picture is 450 dp wide and half that tall; for example, at density
                        // 3.0 a 1350×675 px request.
                        val size = (450 * c.resources.displayMetrics.density).toInt()
                        Glide.with(context.baseContext)
                            .asBitmap()
                            .load(img)
                            .apply(RequestOptions().transform(TopCropTransformation()))
                            .submit(size, size/2)
                            .get()
                            .let {
                                // Replaces any big text style set earlier. The summary line shows
                                // the description, or the text if there is none.
                                builder.setStyle(NotificationCompat.BigPictureStyle().run {
                                    bigPicture(it)
                                    setSummaryText(description ?: text)
                                })
                            }
                    } catch (t: Throwable) {
                    }
                }
            } catch (e: Throwable) {
            }

            try {
                // Expects a JSON array of objects, each with "command" and "content_title"
                // strings. Each object becomes an action button that opens the home intent with
                // that command as its data.
                val actionsStr = bundle["actions"]
                if (!actionsStr.isNullOrEmpty()) {
                    val parser = JsonParser()
                    val actionsTree = parser.parse(actionsStr)
                    if (actionsTree.isJsonArray) {
                        for (action in actionsTree.asJsonArray) {
                            // A non-object element or a missing field throws here. The outer catch
                            // then drops the remaining actions, but the ones already added and the
                            // notification itself still go through.
                            action.asJsonObject.let { item ->
                                val intent = appContainer.hostConfig.createHomeIntent()
                                // If no home intent is available, that action is skipped.
                                intent?.let {
                                    // Assigning replaces any flags the intent already had.
                                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    it.data = Uri.parse(item["command"].asString)
                                    it.action = Intent.ACTION_VIEW

                                    // Every action shares the same request code, but their intents
                                    // differ in data, so Android keeps separate PendingIntents for
                                    // them.
                                    val pIntent = PendingIntent
                                        .getActivity(context.baseContext, actionsStr.hashCode(), it, PendingIntent.FLAG_ONE_SHOT)
                                    builder.addAction(0, item["content_title"].asString, pIntent)
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
            }

            (context.baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(notificationID, builder.build())
            // Posted through the base context's NotificationManager using the shared id.
            return
        }
    }

    /**
     * Stores the new token in settings before passing it to each registered listener.
     */
    override fun onNewToken(token: String) {
        AppContainer.getInstance().let {
            it.settings.pushId = token
        }

        messageListeners.forEach {
            it.onToken(token)
        }

    }
}
