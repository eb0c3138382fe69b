/*
 * Renders a gift campaign feed item as a card. It chooses between a default and a customized
 * layout depending on whether the campaign has a cover file id. It then colors the card, its text
 * and its buttons from campaign fields, shows the owner's avatar and, for issue gifts, a page
 * thumbnail. The constructor wires the thumbnail, open and share buttons to helper listeners that
 * call back into this holder. Asynchronous work shares one CompositeDisposable and at most one
 * progress dialog, and both are reset on every bind and unbind so a recycled holder never receives
 * an earlier gift's results.
 */
package app.channel.holder;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import app.articles.webbridge.ArticleHtmlController;
import app.catalog.net.ApiRequest;
import app.catalog.net.UrlExtractor;
import app.comments.Campaign;
import app.comments.ConfigLoader;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.item.model.ServiceBlockItem;
import app.feed.listeners.IssueListCallbacks;
import app.pdf.glide.PdfGlideModule;

public class GiftCardViewHolder extends ArticleViewHolder {
    public final NewspaperThumbnailView thumbnail;
    public final Button openButton;
    // Views
    public final View giftContainer;
    public final View defaultLayout;
    public final View customLayout;
    public final ImageView backgroundImage;
    public final TextView thumbnailTitle;
    public final AvatarView avatarDefault;
    public final AvatarView avatarCustom;
    public final TextView userName;
    public final TextView userDescription;
    public final TextView userCustom;
    public final TextView userDescriptionCustom;
    public final View customShadow;
    public final TextView shareDescription;
    public final View shareParent;
    public final Button shareButton;
    public final Button shareButtonNotClaimed;
    public final TextView text;
    /**
     * This is cleared at the start of bind and in unbind, which cancels pending cover-config and
     * direct-link requests that belong to the previously shown gift.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static final int DEFAULT_TYPE = 0;
    public Service service;
    public Campaign gift;
    /**
     * This is compared with the gift's coverFileId so that rebinding the same cover does not
     * subscribe again, and it is reset to null when the gift has no cover.
     */
    public String lastImageUrl;

    public IssueListCallbacks callback;

    /**
     * This holds the single dialog opened by showProgressDialog, and it is null whenever no dialog
     * is open.
     */
    public volatile Dialog progressDialog;


    public GiftCardViewHolder(View itemView) {
        super(itemView);

        giftContainer = itemView.findViewById(R.id.gift_container);
        defaultLayout = itemView.findViewById(R.id.defaultLayout);
        customLayout = itemView.findViewById(R.id.customLayout);

        backgroundImage = itemView.findViewById(R.id.imageBackground);
        openButton = itemView.findViewById(R.id.open_button);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        thumbnailTitle = itemView.findViewById(R.id.thumbnailTitle);

        avatarDefault = itemView.findViewById(R.id.avatarDefault);
        avatarCustom = itemView.findViewById(R.id.avatarCustom);

        userName = itemView.findViewById(R.id.user);
        userDescription = itemView.findViewById(R.id.userDescription);
        userCustom = itemView.findViewById(R.id.userCustom);
        userDescriptionCustom = itemView.findViewById(R.id.userDescriptionCustom);
        customShadow = itemView.findViewById(R.id.customShadow);

        shareParent = itemView.findViewById(R.id.share_parent);
        shareButton = itemView.findViewById(R.id.share_button);
        shareDescription = itemView.findViewById(R.id.share_description);

        shareButtonNotClaimed = itemView.findViewById(R.id.share_button_not_claimed);
        text = itemView.findViewById(R.id.text);

        // One listener instance serves both the thumbnail and the open button, so both views react
        // to a click in the same way.
        ReaderClickListener readerClickListener = new ReaderClickListener(this);
        thumbnail.setOnClickListener(readerClickListener);
        openButton.setOnClickListener(readerClickListener);

        shareButton.setOnClickListener(new RefreshClickListener(this));
        shareButtonNotClaimed.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public void unbind() {
        callback = null;

        avatarDefault.reset();
        avatarCustom.reset();
        dismissProgressDialog();
        disposables.clear();
        // This clears any image load still targeting the background view, so a late result cannot
        // appear on a recycled card.
        PdfGlideModule.clearView(itemView.getContext(), backgroundImage);
        thumbnail.release();
    }

    @Override
    public void bind(Service service, FeedItem item, IssueListCallbacks callback, app.pageslider.filter.ImageLoader imageLoader,
                     PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        // The item must be a ServiceBlockItem; any other FeedItem type makes this cast throw a
        // ClassCastException.
        ServiceBlockItem serviceItem = (ServiceBlockItem) item;
        this.service = service;
        this.gift = serviceItem.block;
        disposables.clear();
        dismissProgressDialog();
        this.callback = callback;

        boolean customized = !TextUtils.isEmpty(gift.coverFileId);
        defaultLayout.setVisibility(customized ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(customized ? View.VISIBLE : View.GONE);
        // unbind previous
        AvatarView avatarView = customized? avatarCustom : avatarDefault;
        if(customized) {
            avatarDefault.reset();
        } else {
            avatarCustom.reset();
        }
        final int background;
        if(TextUtils.isEmpty(gift.background)) {
            background = Color.WHITE;
        } else {
            // Setting the alpha byte forces the color to be opaque. For example, "#80FF0000"
            // parses to 0x80FF0000 and becomes 0xFFFF0000. An unparseable string makes
            // Color.parseColor throw an exception.
            background = 0xff000000 | Color.parseColor(gift.background);
        }
        giftContainer.setBackgroundColor(background);
        GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ 0xffffff & background, background});
        customShadow.setBackground(backgroundDrawable);

        if (TextUtils.isEmpty(gift.coverFileId)) {
            PdfGlideModule.clearView(itemView.getContext(), backgroundImage);
            backgroundImage.setVisibility(View.GONE);
            lastImageUrl = null;
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            // The cover config is only subscribed to when the cover id differs from the last one
            // loaded, which avoids reloading the same background on a rebind.
            if (!gift.coverFileId.equals(lastImageUrl)) {
                disposables.add(ConfigLoader.getConfigSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ThumbnailLoadConsumer(this)));
            }
        }

        // applying text styles
        for (TextView textView:new TextView[]{text, userName,
                userDescription, userCustom, userDescriptionCustom, shareDescription}) {
            textView.setTextColor(gift.textColor);
        }

        text.setText(gift.offerText);

        for (TextView titleView:new TextView[]{userDescription, userDescriptionCustom}) {
            titleView.setText(gift.offerMotto);
            titleView.setVisibility(TextUtils.isEmpty(gift.offerMotto)? View.GONE : View.VISIBLE);
        }

        // Both share controls require canShare, and the claimed flag picks which of the two
        // appears, so at most one of them is visible.
        shareParent.setVisibility(gift.canShare && gift.claimed? View.VISIBLE : View.GONE);
        shareButtonNotClaimed.setVisibility(gift.canShare && !gift.claimed? View.VISIBLE : View.GONE);
        openButton.setVisibility(gift.status == 40 && !gift.canManage
                && !gift.claimed? View.VISIBLE : View.GONE);

        for (Button button:new Button[]{shareButton, openButton}) {
            // When buttonsColor is empty, the buttons use the app's main green; otherwise they use
            // the parsed campaign color.
            button.setBackgroundColor(TextUtils.isEmpty(gift.buttonsColor)? itemView.getContext()
                    .getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(gift.buttonsColor));
        }
        if(gift.remainingClaims > 0 && gift.status == 40 && !gift.claimed) {
            // The remaining count is wrapped in bold tags and inserted into the copies_left
            // string. For example, 5 becomes "<b>5</b>", which Html.fromHtml renders in bold.
            thumbnailTitle.setText(Html.fromHtml(AppContainer.getInstance().appContext.getString(
                    R.string.copies_left, "<b>" + gift.remainingClaims + "</b>")));
        } else {
            thumbnailTitle.setText(R.string.menu_issue_open);
        }

        // set user and ava after text coloring
        userName.setText(gift.ownerNickname);
        userCustom.setText(gift.ownerNickname);
        avatarView.bind(gift.ownerNickname, gift.ownerPhotoUrl);

        boolean thumbnailVisible = false;

        // Only gifts of type 1 that carry issue info get a page thumbnail; every other gift
        // releases it below.
        if (gift.giftType == 1 && gift.issueInfo != null) {
            ThumbnailRequest request = new ThumbnailRequest(this, gift.issueInfo);
            request.width = pageSelector.width;
            // The height is capped at half the page selector's height. When the first page's size
            // is known, it shrinks to the page's aspect ratio. For example, a width of 1080, a
            // page of 1000×1400 and a selector height of 1920 give min(960, 1512) = 960.
            int height = pageSelector.height/2;
            if(gift.firstPageHeight > 0 && gift.firstPageWidth > 0) {
                // Multiplying by 1f first makes the arithmetic floating-point, so the ratio is not
                // truncated to zero before the multiplication.
                int calculatedHeight = (int) (gift.firstPageHeight * 1f * request.width / gift.firstPageWidth);
                height = Math.min(height, calculatedHeight);
            }
            thumbnail.bind(request.width, height, request);
            thumbnail.requestLayout();
            thumbnailVisible = true;
        }

        // Releasing the thumbnail here stops a recycled holder from still showing the previous
        // gift's issue page.
        if (!thumbnailVisible) {
            thumbnail.release();
        }

    }

    /**
     * This can be called when no dialog exists. Clearing the field afterwards lets
     * showProgressDialog create a fresh dialog the next time it runs.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Shows the share panel when it is hidden and hides it when it is shown.
     */
    public final void toggle() {
        shareParent.setVisibility(shareParent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * An already visible dialog is reused, so repeated taps do not stack dialogs. A dialog that
     * exists but is hidden gets replaced. The dialog can be cancelled by touching outside it, and
     * the cancel listener is given this holder.
     */
    public final void showProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = AppContainer.getInstance().getUserProfile().createProgressDialog(itemView.getContext(),
                "", AppContainer.getInstance().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
    }

    /**
     * This shows the progress dialog, then requests v1/gifts/{campaignId}/directlink/ from the
     * default service and maps the response through UrlExtractor. The result is delivered on the
     * main thread either to ShareResultConsumer or to ErrorToastConsumer, which closes the dialog.
     * Because the request is tracked in disposables, a rebind or unbind cancels it.
     */
    public final void loadDirectLink() {
        showProgressDialog();
        disposables.add(new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(),
                String.format("v1/gifts/%s/directlink/", gift.campaignId)).get()
                .map(UrlExtractor.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ShareResultConsumer(this), new ErrorToastConsumer(this)));

    }
}
