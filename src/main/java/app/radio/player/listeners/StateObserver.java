/*
 * Rebuilds the fragment's gesture detector for each new feed type, but only once issue metadata is
 * present in the view model. Feed type changes that arrive before that are ignored.
 */
package app.radio.player.listeners;

import androidx.lifecycle.Observer;

import app.article.model2.FeedType;

public final class StateObserver<T> implements Observer<FeedType> {
    public final RadioListenFragment fragment;

    public StateObserver(RadioListenFragment radioListenFragment) {
        this.fragment = radioListenFragment;
    }

    @Override
    public final void onChanged(FeedType feedType) {
        if (RadioListenFragment.getViewModel(this.fragment).getMetadata().getValue() != null) {
            RadioListenFragment.setupGestureDetector(this.fragment, feedType);
        }
    }
}
