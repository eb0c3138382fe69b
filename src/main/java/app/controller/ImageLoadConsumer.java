/*
 * Rx consumer that, on receiving a ConfigLoader, loads a content block's image into an ImageView
 * with Glide. The address is the loader's name field followed directly by the block's image id.
 * The load is tied to the controller's current activity.
 */
package app.controller;

import android.app.Activity;
import android.widget.ImageView;

import app.article.model.ArticleModel.ContentBlock;
import app.comments.ConfigLoader;

import java.util.Objects;

public final class ImageLoadConsumer implements io.reactivex.functions.Consumer {
    public final CreatePostFragment activity;
    public final ImageView imageView;
    public final ContentBlock toolbarTag;

    public ImageLoadConsumer(CreatePostFragment createPostFragment, ContentBlock contentBlock, ImageView imageView) {
        this.activity = createPostFragment;
        this.toolbarTag = contentBlock;
        this.imageView = imageView;
    }

    @Override
    public final void accept(Object obj) {
        com.bluelinelabs.conductor.Controller baseController = this.activity;
        ContentBlock contentBlock = this.toolbarTag;
        ImageView imageView = this.imageView;
        ConfigLoader configLoader = (ConfigLoader) obj;
        Activity activity = baseController.getActivity();
        // Fails fast with this message when the controller has no activity, because Glide.with
        // needs one.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        com.bumptech.glide.Glide.with(activity).load(configLoader.name + contentBlock.getImageId()).into(imageView);
    }
}
