/*
 * Backs a rounded thumbnail of a downloaded library item that can be selected in an edit mode. The
 * init block subscribes to the edit-mode and selection streams and to item status events on RxBus.
 * These keep isInEditMode and isSelected current, replace newspaper with updated copies and
 * republish changes through editModeSubject and itemChangesSubject. All subscriptions go into the
 * shared CompositeDisposable, so disposing it stops them. A tap posts a selection toggle in edit
 * mode or opens the item, and thumbnails come from a document URL, a rendered PDF first page or
 * the parent.
 */
package app.library.items

import android.content.Context
import android.graphics.Bitmap

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Document

import ep.odyssey.PdfDocument

import app.article.share.CatalogHelpers
import app.dialog.IssueDetails
import app.dialog.LicenseHelper
import app.di.AppContainer
import app.document.item.PressDocument
import app.gallery.BaseReaderActivity
import app.image.loader.ThumbnailSizes
import app.issue.download.LibraryItem as MyLibraryItem
import app.issue.layout.IssuePage
import app.issue.layout.PageRect
import app.item.ItemFlagPair
import app.nav.Navigator
import app.pdf.glide.ThumbnailModel
import app.pdf.glide.scaled.PdfPageScaledModel
import app.pageslider.filter.ImageLoader
import app.render.thumbnail.RoundedThumbnail
import app.rx.RxBus
import app.subscription.events.ItemStatusEvent
import localstore.ui.ViewMode

class EditableLibraryItem(
    newspaper: IssueDetails,
    subscription: io.reactivex.disposables.CompositeDisposable,
    baseUrl: String,
    width: Int,
    height: Int,
    selectedItemsObservable: io.reactivex.Observable<Set<MyLibraryItem>>,
    isInEditModeObservable: io.reactivex.Observable<Boolean>,
    val viewMode: ViewMode?
) : RoundedThumbnail(
    newspaper, subscription, baseUrl, width, height,
    false, false, false, NewspaperFilter.FilterMode.Downloaded
) {

    var isInEditMode = false
    var isSelected = false
    /**
     * Emits true only while the item is both in edit mode and selected, and replays the latest
     * value to new observers.
     */
    val editModeSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    val itemChangesSubject = io.reactivex.subjects.PublishSubject.create<ItemStatusEvent.ItemStatus>()


    init {

        subscription.add(
            isInEditModeObservable.subscribe(
                { editMode ->
                    isInEditMode = editMode
                    // Leaving edit mode clears the selection locally, even if the selected-items
                    // stream does not emit again.
                    if (!isInEditMode) {
                        isSelected = false
                        editModeSubject.onNext(false)
                    }
                }))

        subscription.add(selectedItemsObservable.subscribe(
            { selectedItems ->
                // Selected when the issue this item was created for is among the selected library items
                val selectedItem = selectedItems.firstOrNull { item ->
                    item.cid == newspaper.cid && item.getIssueInfo().date == newspaper.issueDate
                }
                isSelected = selectedItem != null
                editModeSubject.onNext(isInEditMode && isSelected)
            }
        ))

        // Only status events for the same cid and issue date pass. The event's item replaces
        // newspaper before the new state is published, so observers read the updated item.
        subscription.add(RxBus.instance.observe(ItemStatusEvent::class.java).filter { event ->
            this.newspaper.cid == event.item.cid && this.newspaper.issueDate == event.item.issueDate
        }.subscribe { event ->
            this.newspaper = event.item
             itemChangesSubject.onNext(event.state)
        })

    }

    override fun transformBitmap(bitmap: Bitmap): Bitmap {

        if (viewMode === ViewMode.List) {
            // List mode scales to the item width and keeps the aspect ratio: a 600x800 bitmap with
            // width 300 gives scale 0.5 and height 400, and then the corners are rounded.
            val scale = width / bitmap.width.toFloat()
            val height = (bitmap.height * scale).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
            return roundCorners(scaledBitmap)
        }
        return super.transformBitmap(bitmap)
    }

    override fun buildThumbnailUrl(): Any {
        if (newspaper is PressDocument) {
            val doc = newspaper as PressDocument
            val urlBuilder = StringBuilder("?cid=${newspaper.cid}")
            // The width parameter is added only for a positive width, rounded to a size from
            // ThumbnailSizes.
            if (width > 0) {
                urlBuilder.append("&width=")
                urlBuilder.append(ThumbnailSizes.nearestWidth(width))
            }

            val page = doc.getThumbnailUrl(doc.getThumbnailWidth())
            return ThumbnailModel.create(page, urlBuilder.toString())

        } else if (newspaper is MyLibraryItem) {
            val item = newspaper as MyLibraryItem
            // Free previews with a PDF render page 1 at the item's thumbnail size; when the loader
            // is not ready, the parent's URL is used instead.
            if (PdfDocument.isPDFSupported() && item.hasPdf() && item.isFreePreview) {
                val page = IssuePage(1)
                page.issue = item
                page.bounds = PageRect(0, 0, item.getThumbnailWidth(), item.getThumbnailHeight())
                val imageLoader = ImageLoader(item, false)
                if (imageLoader.isReady) {
                    return PdfPageScaledModel(imageLoader, page, false, true)
                }
            }
        }
        return super.buildThumbnailUrl()
    }

    override val accessType: AccessType
        get() {
            val item = newspaper as MyLibraryItem
            // The item is marked New until it has been opened.
            return if (!item.isOpened) AccessType.New else AccessType.None
        }

    override fun isEnableSmart(): Boolean = false

    fun postDownloadEvent() {
        // The flag is the inverse of the current selection state, so a tap on a selected item
        // posts false and a tap on an unselected one posts true.
        RxBus.instance.subject.onNext(ItemFlagPair((newspaper as MyLibraryItem), !(isInEditMode && isSelected)))
    }


    override fun loadInto(context: Context, fullscreen: Boolean) {
        // In edit mode a tap only posts the toggle. Otherwise, a fullscreen tap or an inactive
        // billing client goes through the license check before the issue intent is launched.
        if (isInEditMode) {
            postDownloadEvent()

        } else if (fullscreen || !AppContainer.getInstance().billingClient.isActive) {
            val activity = Navigator.findActivity<android.app.Activity>(context)
            if (activity != null) {
                LicenseHelper.checkAccessPermission(activity, subscription, newspaper
                ) {
                    val intent = AppContainer.getInstance().hostConfig.createIssueIntent(newspaper as MyLibraryItem)
                    activity.startActivity(intent)
                }
            }
        } else if (newspaper is PressDocument) {
            val router = context as BaseReaderActivity
            val cid = newspaper.cid.toInt()
            val title = newspaper.title!!
            val direction = (newspaper as PressDocument).document.readingDirection
            CatalogHelpers.openDocument(router, Document(cid, title, null, direction, null, null, null))

        } else {
            Navigator.findRouter(context)?.let { router ->
                AppContainer.getInstance().hostConfig.openNewOrderOnDate(router, newspaper.cid,
                    newspaper.serviceName, newspaper.issueDate)
            }
        }
    }

}
