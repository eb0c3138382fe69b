/*
 * Click listener for the post editor. When AppUtils allows it, the listener opens an image picker
 * for any image type and asks for the result under request code 10001.
 */
package app.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;

public final class ImagePickClickListener implements View.OnClickListener {
    public final CreatePostFragment fragment;

    public ImagePickClickListener(CreatePostFragment createPostFragment) {
        this.fragment = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        com.bluelinelabs.conductor.Controller baseController = this.fragment;
        if (AppUtils.canPickImage()) {
            Activity activity = baseController.getActivity();
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.PICK");
            intent.putExtra("return-data", true);
            try {
                // The intent is started through the controller, so the result is delivered to it.
                baseController.startActivityForResult(intent, 10001);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the pick intent, a short toast is shown and the exception
                // goes no further.
                Toast.makeText(activity, R.string.complete_action_faild, 0).show();
            }
        }
    }
}
