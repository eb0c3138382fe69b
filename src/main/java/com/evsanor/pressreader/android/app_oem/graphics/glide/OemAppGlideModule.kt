/*
 * Sets app-wide Glide defaults: applyOptions, which runs while Glide is being built, puts a 30,000
 * ms HttpGlideUrlLoader timeout into the default request options.
 */
package com.evsanor.pressreader.android.app_oem.graphics.glide

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class OemAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val options: RequestOptions = RequestOptions()
                .set(HttpGlideUrlLoader.TIMEOUT, 30_000)
        builder.setDefaultRequestOptions(options)
    }
}
