/*
 * Shows each new title string in the fragment's title view, and does nothing while the fragment
 * has no title view.
 */
package app.radio.player.listeners;

import androidx.lifecycle.Observer;

import android.widget.TextView;

public final class TitleObserver<T> implements Observer<String> {
    public final RadioListenFragment fragment;

    public TitleObserver(RadioListenFragment radioListenFragment) {
        this.fragment = radioListenFragment;
    }

    @Override
    public final void onChanged(String str) {
        TextView textView;
        if (!(this.fragment.titleView == null || (textView = this.fragment.titleView) == null)) {
            textView.setText(str);
        }
    }
}
