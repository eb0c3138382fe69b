package app.controller

import android.os.Bundle
import app.article.share.CatalogHelpers
import app.issue.opener.IssueOpener.OpenOptions
import app.rx.RxBus
import app.subscription.events.ItemSelectedEvent
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseArticleController : BaseController {
    constructor() : this(null)

    constructor(args: Bundle?) : super(args)

    /**
     * The subscription belongs to the controller's subscription container and runs for every
     * ItemSelectedEvent, delivered on the main thread.
     */
    init {
        // open the issue of a selected library item
        subscription.add(
                RxBus.instance.observe(ItemSelectedEvent::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { event: ItemSelectedEvent ->
                            val cid = event.item.cid
                            // The fields are copied into locals before delete() so the issue can
                            // still be opened from them after the item is removed.
                            val issueDate = event.item.issueDate
                            event.item.delete()
                            CatalogHelpers.openOrFetchIssue(activityAsBase,
                                    OpenOptions(NewspaperInfo.createWithDate(cid, issueDate)),
                                    null)
                        }
        )
    }
}
