/*
 * Base for RecyclerView view holders; bind() takes no arguments, so each subclass must hold
 * whatever data it displays.
 */
package app.ui.misc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind();
}
