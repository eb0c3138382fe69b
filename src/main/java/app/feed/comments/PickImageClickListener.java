/*
 * Opens the system image picker for the add-comment view, but only when the connection check
 * passes. If no activity can start the picker, a short toast is shown instead.
 */
package app.feed.comments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.nav.Navigator;

public final class PickImageClickListener implements View.OnClickListener {
    public final AddCommentView view;

    public PickImageClickListener(AddCommentView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.checkConnectionAndShowDialog()) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.PICK");
            intent.putExtra("return-data", true);
            try {
                // The picked image comes back through the found activity's result callback with
                // request code 30001. A NullPointerException here is handled the same way as a
                // missing picker activity.
                Navigator.findActivity(view.getContext()).startActivityForResult(intent, 30001);
            } catch (ActivityNotFoundException | NullPointerException e) {
                Toast.makeText(view.getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
