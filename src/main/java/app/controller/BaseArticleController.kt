package app.controller

import android.os.Bundle
import app.article.share.CatalogHelpers
import app.issue.opener.IssueOpener.OpenOptions
import app.rx.RxBus
import app.subscription.events.ItemSelectedEvent
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

abstract class BaseArticleController : BaseController {
    constructor() : this(null)

    constructor(args: Bundle?) : super(args)

    // Apart from subscription, which is cleared with each view: this one is made once, at
    // construction, so it is kept until the controller is destroyed.
    private val selections = CompositeDisposable()

    /**
     * The subscription lives as long as the controller, not its view, and runs for every
     * ItemSelectedEvent, delivered on the main thread.
     */
    init {
        // open the issue of a selected library item
        selections.add(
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

    override fun onDestroy() {
        super.onDestroy()
        selections.clear()
    }
}
