package com.evsanor.pressreader.android.oem.publications.view

import androidx.recyclerview.widget.RecyclerView
import app.catalog.presenter.MyLibraryViewModel

/**
 * What a downloaded-issues list hands to the tasks posted on it: the list it is shown in and the
 * model whose visible count they publish.
 */
interface DownloadedViewCallback {
    val recyclerView: RecyclerView
    val viewModel: MyLibraryViewModel
}
