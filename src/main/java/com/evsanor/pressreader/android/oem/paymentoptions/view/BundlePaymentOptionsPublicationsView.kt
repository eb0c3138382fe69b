/*
 * Shows a section of publication thumbnails on the bundle payment options screen as a display-only
 * list. The init block stretches the list and sets its side padding. createAdapter builds an
 * adapter whose thumbnails hide their control panel and whose publication taps do nothing. The
 * three cell getters give the base section view a fixed spacing and cell size.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.hub.adapters.BaseNewspaperAdapter
import app.hub.adapters.PublicationsFilterList
import app.view.util.AppUtils
import com.evsanor.elpaisandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

class BundlePaymentOptionsPublicationsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : PublicationsSectionView(context, attrs) {

    init {
        itemsRecycler.layoutParams.height = LayoutParams.MATCH_PARENT
        // Only the left and right padding change; the current top and bottom padding are passed
        // back unchanged.
        val sidePadding =  context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)
        itemsRecycler.setPadding(
            sidePadding,
            itemsRecycler.paddingTop,
            sidePadding,
            itemsRecycler.paddingBottom
        )
    }

    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ) =
        object : PublicationsFilterList(
            baseUrl, pageSize,
            true, subscription, mode
        ) {

            override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
                return super.createThumbnailView(parent).apply {
                    this.showControlPanel = false
                }
            }

            override fun onBindViewHolder(holder: BaseNewspaperAdapter.ThumbnailHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                if (getItem(position) is HubItemView.Publication) {
                    // Set after super.onBindViewHolder, so it replaces any click listener bound on
                    // the item view there; items that are not publications keep whatever super
                    // bound.
                    holder.itemView.setOnClickListener(PaymentPublicationClickListener)
                }
            }
        }

    override fun getCellSpacing() = AppUtils.dpToPx(12)

    override fun getCellWidth()  = context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)

    override fun getCellHeight()  =  context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)

    /**
     * One stateless listener object is shared by every bound holder, since it keeps no per-item
     * data.
     */
    private object PaymentPublicationClickListener : OnClickListener {
        override fun onClick(v: View) {
            // Consumes the click without any action
        }
    }
}
