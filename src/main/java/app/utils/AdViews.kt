package app.utils

import android.content.Context
import android.view.View
import app.ads.AdRequest
import app.feed.ad.factory.AdViewFactory

/**
 * The ad view for a request where the caller follows none of the loading steps: size, preload,
 * ready and failure callbacks do nothing.
 */
fun AdViewFactory.buildAdView(context: Context, adRequest: AdRequest): View =
    createAdView(context, adRequest, { _, _ -> }, {}, {}, {})
