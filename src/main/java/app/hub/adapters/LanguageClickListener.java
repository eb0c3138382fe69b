/*
 * On click, reads the adapter's current listener through the holder and passes it the bound
 * language and the adapter's filter. If no listener is set, the click does nothing.
 */
package app.hub.adapters;

import android.view.View;

import app.catalog2.Language;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageAdapter.LanguageViewHolder holder;
    public final Language language;

    public LanguageClickListener(LanguageAdapter.LanguageViewHolder languageViewHolder, Language language) {
        this.holder = languageViewHolder;
        this.language = language;
    }

    @Override
    public final void onClick(View view) {
        LanguageAdapter adapter = this.holder.adapter;
        LanguageAdapter.OnLanguageSelectedListener listener = adapter.listener;
        if (listener != null) {
            listener.onLanguageSelected(this.language, adapter.filter);
        }
    }
}
