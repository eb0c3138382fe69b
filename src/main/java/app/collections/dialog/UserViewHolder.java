/*
 * Row holder for user items that caches the username view.
 */
package app.collections.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

public class UserViewHolder extends RecyclerView.ViewHolder {
  public final TextView username;

  public UserViewHolder(View itemView) {
    super(itemView);
    username = itemView.findViewById(R.id.username);
    // The avatar is hidden once, when the holder is created.
    itemView.findViewById(R.id.avatar).setVisibility(View.GONE);
  }
}
