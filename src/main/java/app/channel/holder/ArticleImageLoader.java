package app.channel.holder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.comments.ConfigLoader;
import app.di.AppContainer;
import j.a.a.a.o1.a3.p.transform.TopCropInsideTransformation;
import app.view.util.AppUtils;

/**
 * When the config value arrives, builds a cover image URL from the config name, the holder's image
 * path and a width query. It then loads that URL with Glide into the holder's cover view, cropped
 * by TopCropInsideTransformation.
 */
public final class ArticleImageLoader implements io.reactivex.functions.Consumer {
    public final ChannelViewHolder holder;
    public final String imagePath;

    public ArticleImageLoader(ChannelViewHolder holder, String imagePath) {
        this.holder = holder;
        this.imagePath = imagePath;
    }

    @Override
    public final void accept(Object o) {
        ConfigLoader cl = (ConfigLoader) o;
        StringBuilder builder = new StringBuilder();
        // Example: name N, path P and a view 720 px wide give N + P + "?width=720".
        builder.append(cl.name).append(imagePath).append("?width=");
        // request the image at the view width, or the screen width before layout
        String url = builder.append(holder.itemView.getWidth() > 0 ? holder.itemView.getWidth()
                : AppUtils.getScreenSize(holder.itemView.getContext()).x).toString();
        // Glide is started with the application context, so the request is not tied to an
        // activity's lifecycle.
        Glide.with(AppContainer.getInstance().appContext).load(url)
                .apply(new RequestOptions().transform(new TopCropInsideTransformation())).into(holder.coverView);
    }
}
