package com.evsanor.pressreader.android.extensions

import android.view.LayoutInflater
import android.view.View

/**
 * The inflater of the view's context, for adapters that inflate rows into their parent.
 */
fun getLayoutInflater(view: View): LayoutInflater = LayoutInflater.from(view.context)
