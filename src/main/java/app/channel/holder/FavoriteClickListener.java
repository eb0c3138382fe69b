/*
 * Toggles whether the current user supports the opinion shown in an OpinionViewHolder. The button
 * stays disabled with a loading state until the request ends. On success the server's json
 * replaces holder.opinionData.dataItem, the button is redrawn, and an OpinionItem carrying the new
 * opinion is pushed through RxBus. On error only the button is restored.
 */
package app.channel.holder;

import android.view.View;

import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionBinder.OpinionItem;
import app.rx.RxBus;
import app.view.util.AppUtils;

public class FavoriteClickListener implements View.OnClickListener {
    public final OpinionViewHolder holder;

    public FavoriteClickListener(OpinionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Disabling the button first stops repeated taps from sending more requests while one is
        // pending.
        this.holder.supportButton.setEnabled(false);
        holder.supportButton.setLoading(true);
        Opinion opinion = holder.opinionData.dataItem;
        // The requested state is the inverse of the current one, so an opinion with
        // followedByCurrentUser false sends true.
        AppUtils.setSupported(opinion, !opinion.followedByCurrentUser)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The opinion rebuilt from the server reply becomes the new state,
                                // not the locally toggled value.
                                Opinion updated = new Opinion(((com.google.gson.JsonElement) o).getAsJsonObject());
                                holder.opinionData.dataItem = updated;
                                holder.supportButton.setEnabled(true);
                                holder.supportButton.setLoading(false);
                                holder.updateSupportButton();
                                RxBus bus = RxBus.instance;
                                OpinionItem event = new OpinionItem(updated);
                                // Other bus subscribers receive the updated opinion.
                                bus.subject.onNext(event);
                            }
                        },
                        new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ((Throwable) o).printStackTrace();
                                holder.supportButton.setEnabled(true);
                                holder.supportButton.setLoading(false);
                            }
                        });
    }
}
