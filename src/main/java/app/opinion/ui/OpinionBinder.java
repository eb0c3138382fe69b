/*
 * Wires click handling onto an OpinionViewHolder. A row tap reports the holder's current opinion
 * to an optional listener. The agree button toggles the current user's support through
 * AppUtils.setSupported, and the result is delivered on the Android main thread. While the request
 * runs, the button shows progress and the row is flagged with transient state; the success and
 * error consumers each clear both. On success the holder is rebound only if it still shows the
 * same opinion.
 */
package app.opinion.ui;

import android.view.View;

import java.util.HashSet;

import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class OpinionBinder {
    public final HashSet<Long> opinionIds = new HashSet<>();

    public interface OpinionListener {
        void onOpinionSelected(Opinion opinion);

        void onSupportChanged();
    }

    public static class OpinionItem {
        public final Opinion opinion;

        public OpinionItem(Opinion opinion) {
            this.opinion = opinion;
        }
    }

    /**
     * Both listeners read holder.opinion at click time rather than capturing it here, so they
     * follow whatever opinion the holder was last bound to.
     */
    public static void bind(OpinionViewHolder holder, OpinionListener listener) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpinionSelected(holder.opinion);
                }
            }
        });
        holder.agreeButton.setOnClickListener(new OpinionBinder.SupportClickListener(holder, listener));
    }

    public static class SupportClickListener implements View.OnClickListener {

        private final OpinionViewHolder holder;
        private final OpinionListener listener;

        public SupportClickListener(OpinionViewHolder holder, OpinionListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            holder.agreeButton.showProgress(true);

            // Transient state stops RecyclerView from recycling this item view while the request
            // is in flight, so the consumers still update the same row.
            holder.itemView.setHasTransientState(true);
            // Requests the negation of the current flag, so each tap toggles support:
            // followedByCurrentUser false asks for true, and true asks for false.
            AppUtils.setSupported(holder.opinion, !holder.opinion.followedByCurrentUser)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SupportSuccessConsumer(this), new SupportErrorConsumer(this));
        }
    }

    public static class SupportSuccessConsumer implements Consumer {

        private final SupportClickListener clickListener;

        public SupportSuccessConsumer(SupportClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void accept(Object _opinion) throws Exception {
            // The emitted item is cast to Opinion; the id comparison below relies on it carrying
            // the opinionId of the opinion that was toggled.
            Opinion opinion = (Opinion) _opinion;

            clickListener.holder.itemView.setHasTransientState(false);
            clickListener.holder.agreeButton.showProgress(false);
            clickListener.holder.itemView.setHasTransientState(false);
            clickListener.holder.agreeButton.showProgress(false);
            // Only rebind if the holder still shows the same opinion
            if (clickListener.holder.opinion.opinionId == opinion.opinionId) {
                // Rebinding redraws title, count and button from the returned opinion and makes it
                // the holder's current opinion, so the next tap toggles from the new state.
                clickListener.holder.bind(opinion);
                // Like the row tap, this call skips a null listener.
                if (clickListener.listener != null) {
                    clickListener.listener.onSupportChanged();
                }
            }
        }
    }

    public static class SupportErrorConsumer implements Consumer {

        private final SupportClickListener clickListener;

        public SupportErrorConsumer(SupportClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void accept(Object _error) throws Exception {
            // On failure the holder keeps its old opinion, so the button goes back to showing the
            // state from before the tap.
            Throwable throwable = (Throwable) _error;
            throwable.printStackTrace();
            clickListener.holder.itemView.setHasTransientState(false);
            clickListener.holder.agreeButton.showProgress(false);
        }
    }
}
