/*
 * Ties a channel holder's event subscription to its view's window attachment. On attach, it
 * subscribes to KeyedItem events from RxBus on the main thread, feeds them to
 * ArticleFollowConsumer and stores the subscription on the holder. On detach, it disposes that
 * subscription and unregisters the holder's attach listener.
 */
package app.channel.holder;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;
import app.rx.RxBus;
import app.subscription.events.KeyedItem;

public class ViewAttachListener implements View.OnAttachStateChangeListener  {
    public final ChannelViewHolder holder;
    public final IssueListCallbacks callback;

    public ViewAttachListener(ChannelViewHolder holder, IssueListCallbacks callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        holder.subscription = RxBus.instance.observe(KeyedItem.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ArticleFollowConsumer(this, callback));
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        io.reactivex.disposables.Disposable disposable = holder.subscription;
        if(disposable != null) {
            disposable.dispose();
        }
        // This removes the listener stored in holder.attachListener, so a later re-attach only
        // subscribes again if that listener is registered again.
        view.removeOnAttachStateChangeListener(holder.attachListener);
    }
}
