/*
 * Fills a channel profile card in the feed from a PublicationFeedItem. The constructor finds the
 * header views, adds one row per ChannelSection to the info list and hides every row. bind stores
 * the service and model, then fills name, title, location, contact links, cover, avatar and a
 * preview of up to three collections, and calls bindActions, which sets the follow controls and
 * the count rows. Rows are reached by enum ordinal, so categoryRows must keep the order of
 * ChannelSection.values(). showCollectionsDialog and onCollectionSelected read the model that bind
 * stored, so they must run after bind.
 */
package app.channel.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;

import app.articles.webbridge.ArticleHtmlController;
import app.collections.dialog.UserViewHolder;
import app.comments.ConfigLoader;
import app.feed.card.DialClickListener;
import app.feed.card.EmailClickListener;
import app.feed.card.PageSelector;
import app.feed.card.TextStyler;
import app.feed.item.model.FeedItem;
import app.feed.item.model.PublicationFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.feed.selection.CollectionSelection;
import app.rx.RxBus;
import app.social.profile.ProfileDetails;
import app.ui.misc.RecyclingAdapter;
import app.view.util.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelViewHolder extends ArticleViewHolder {
    public static final int DEFAULT_STATE = 0;

    /**
     * The declaration order matters: the constructor adds rows in this order and setCategoryCount
     * finds a row by ordinal, so reordering or inserting a constant shifts which row each section
     * updates.
     */
    public enum ChannelSection {
        following,
        followers,
        collections,
        isPrivate,
    }

    /**
     * Holds the count and title text views of one info-list row, looked up once when the row is
     * inflated.
     */
    public static class CategoryRow extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final TextView titleView;

        CategoryRow(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.count);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    public final ViewGroup collectionsList;
    public final TextView collectionsCountView;

    public final TextView nameView;
    public final TextView titleView;

    public final TextView addressView;
    public final AvatarView avatarView;

    public final SocialNetworksView socialNetworks;

    public final ImageView coverView;
    public final View postsHeader;
    public final View followDivider;
    public final View seeAllView;
    public final View privateView;
    public final ButtonEx followButton;
    /**
     * Filled only by the constructor, one entry per ChannelSection, so the index of an entry
     * equals its section's ordinal.
     */
    public List<CategoryRow> categoryRows = new ArrayList<>();
    public PublicationFeedItem channelModel;
    public Service service;
    /**
     * Created and registered on itemView by each call to bind.
     */
    public View.OnAttachStateChangeListener attachListener;
    public Disposable subscription;

    public ChannelViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.channel_title);
        nameView = itemView.findViewById(R.id.channel_name);

        avatarView = itemView.findViewById(R.id.avatar);
        coverView = itemView.findViewById(R.id.channel_cover);
        addressView = itemView.findViewById(R.id.channel_address);
        privateView = itemView.findViewById(R.id.channel_private);
        postsHeader = itemView.findViewById(R.id.posts_header);
        socialNetworks = itemView.findViewById(R.id.socialNetworks);
        followButton = itemView.findViewById(R.id.follow);
        followButton.setTextAllCaps(true);
        followDivider = itemView.findViewById(R.id.followDivider);

        ViewGroup list = itemView.findViewById(R.id.channelInfoList);
        collectionsCountView = itemView.findViewById(R.id.collections_count);
        seeAllView = itemView.findViewById(R.id.collections_see_all);
        collectionsList = itemView.findViewById(R.id.collections_list);

        // Each section gets its own inflated row, added to the list and to categoryRows in the
        // same step, which keeps list order and list index aligned.
        final ChannelSection[] sections = ChannelSection.values();
        for (int i = 0; i < sections.length; i++) {
            final ChannelSection section = sections[i];
            final View row;
            // The isPrivate row uses its own layout, and the three count sections share the count
            // layout.
            if (section == ChannelSection.isPrivate) {
                row = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.channel_items_private, list, false);
            } else {
                row = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.channel_items_count, list, false);
            }

            list.addView(row);
            final CategoryRow categoryRow = new CategoryRow(row);
            categoryRows.add(categoryRow);
            if (section.equals(ChannelSection.following)) {
                categoryRow.titleView.setText(R.string.following);
            } else if (section.equals(ChannelSection.followers)) {
                categoryRow.titleView.setText(R.string.followers);
            } else if (section.equals(ChannelSection.collections)) {
                categoryRow.titleView.setText(R.string.collections);
            } else if (section.equals(ChannelSection.isPrivate)) {
            }
            // Every row starts hidden, and only setCategoryCount or the private check in
            // bindActions makes one visible.
            row.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbind() {
        // Only the avatar is reset here, and the other views keep their values until the next bind
        // overwrites them.
        avatarView.reset();
    }

    @Override
    public void bind(Service service, FeedItem item, IssueListCallbacks callbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector selector, ArticleHtmlController.ViewMode viewMode) {
        // The cast requires a PublicationFeedItem; any other FeedItem type throws
        // ClassCastException.
        final PublicationFeedItem channelItem = (PublicationFeedItem) item;

        this.service = service;
        this.channelModel = channelItem;

        this.attachListener = new ViewAttachListener(this, callbacks);
        this.itemView.addOnAttachStateChangeListener(this.attachListener);

        final TextStyler textStyler = TextStyler.INSTANCE;
        textStyler.applyLargeStyle(nameView);
        textStyler.applyBodyStyle(titleView);
        textStyler.applyBodyStyle(addressView);

        // name
        final String nameValue = this.channelModel.info.profile.nickname;

        nameView.setText(nameValue);

        // publication
        final ProfileDetails.PublicInfo publicProfile = this.channelModel.info.profile.publicInfo;

        final String titleValue = publicProfile.title;
        final String companyValue = publicProfile.company;

        // An empty title hides the line even when a company is set. With both values present, the
        // two go into the channel_full_title format string; with only a title, it is shown as is.
        if (TextUtils.isEmpty(titleValue)) {
            titleView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(companyValue)) {
                titleView.setText(titleValue);
            } else {
                titleView.setText(itemView.getContext().getString(R.string.channel_full_title,
                        titleValue, companyValue));
            }
        }

        // address
        final String addressValue = this.channelModel.info.profile.location;

        // The location line is hidden when the profile has no location.
        if (!TextUtils.isEmpty(addressValue)) {
            addressView.setText(addressValue);
        } else {
            addressView.setVisibility(View.GONE);
        }

        // social networks
        // Facebook
        final String facebookValue = publicProfile.facebook;
        // Each network view gets null when the handle is empty, otherwise a link built by
        // inserting the handle into that network's URL pattern; for example the handle "abc"
        // becomes the Facebook path "/abc".
        socialNetworks.setShareLink(socialNetworks.facebookView,
                TextUtils.isEmpty(facebookValue) ? null : Uri.parse(String.format("https://www.facebook.com/%s", facebookValue)));

        // Google
        final String googleValue = publicProfile.google;
        socialNetworks.setShareLink(socialNetworks.googleView,
                TextUtils.isEmpty(googleValue) ? null : Uri.parse(String.format("https://plus.google.com/%s", googleValue)));

        // Twitter
        final String twitterValue = publicProfile.twitter;
        socialNetworks.setShareLink(socialNetworks.twitterView,
                TextUtils.isEmpty(twitterValue) ? null : Uri.parse(String.format("https://twitter.com/intent/user?user_id=%s", twitterValue)));

        // Website
        final String websiteValue = publicProfile.website;

        if (TextUtils.isEmpty(websiteValue)) {
            socialNetworks.setShareLink(socialNetworks.webView, null);
        } else {
            final String websiteUrl = !websiteValue.toLowerCase().startsWith("http") ? "http://" + websiteValue : websiteValue;
            socialNetworks.setShareLink(socialNetworks.webView, Uri.parse(websiteUrl));
        }

        // Phone
        final String phoneValue = publicProfile.tel;
        // The phone and email buttons are shown only when a value exists, and each then gets a
        // listener that carries that value.
        if (TextUtils.isEmpty(phoneValue)) {
            socialNetworks.phoneView.setVisibility(View.GONE);
        } else {
            socialNetworks.phoneView.setVisibility(View.VISIBLE);
            socialNetworks.phoneView.setOnClickListener(new DialClickListener(socialNetworks, phoneValue));
        }

        // Email
        final String emailValue = publicProfile.email;
        if (!TextUtils.isEmpty(emailValue)) {
            socialNetworks.emailView.setVisibility(View.VISIBLE);
            socialNetworks.emailView.setOnClickListener(new EmailClickListener(socialNetworks, emailValue));
        } else {
            socialNetworks.emailView.setVisibility(View.GONE);
        }

        final String coverImageConfigName = this.channelModel.info.profile.backgroundImageId;

        // The cover stays hidden unless a background image id is set. When it is set, the view is
        // shown at once, and the image loader receives the id once the config subject emits on the
        // main thread.
        if (!TextUtils.isEmpty(coverImageConfigName)) {
            ConfigLoader.getConfigSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ArticleImageLoader(this, coverImageConfigName));

            coverView.setVisibility(View.VISIBLE);
        }

        // avatar
        final String name = this.channelModel.info.profile.nickname;
        final String url = this.channelModel.info.profile.photoUrl;
        avatarView.bind(name, url);

        // category view
        bindActions(callbacks);

        // collections section
        collectionsList.removeAllViews();
        // With no loaded collections, the whole collections header, found as the parent of the
        // see-all view, is hidden.
        if (this.channelModel.info.collections.isEmpty()) {
            ((View) seeAllView.getParent()).setVisibility(View.GONE);
        } else {
            // The header count uses pageSize, while the preview loop and the see-all check use the
            // number of loaded items.
            collectionsCountView.setText(String.format("(%s)", this.channelModel.info.collections.pageSize));
            // The preview holds at most three rows, so see-all stays only when a fourth collection
            // exists; with five loaded, three rows show and see-all is kept.
            if (this.channelModel.info.collections.size() < 4) {
                seeAllView.setVisibility(View.GONE);
            }
            final Context context = this.itemView.getContext();
            seeAllView.setOnClickListener(new CollectionClickListener(this, context, callbacks));

            // A divider goes in before every row except the first, so three rows give two
            // dividers.
            for (int i = 0, size = this.channelModel.info.collections.size(); i < size && i < 3; i++) {
                if (i > 0) {
                    collectionsList.addView(AppUtils.createDividerLayout(context));
                }

                final Collection collection = this.channelModel.info.collections.get(i);
                final ViewGroup collectionRow = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.collections_listview_item, collectionsList, false);
                final TextView nameCollectionView = collectionRow.findViewById(R.id.title);
                nameCollectionView.setText(collection.name);
                final TextView countCollectionView = collectionRow.findViewById(R.id.count);
                countCollectionView.setText(collection.contentCount);

                // Each preview row gets its own listener that carries its collection.
                collectionRow.setOnClickListener(new CollectionsClickListener(this, callbacks, collection));

                collectionsList.addView(collectionRow);
            }
            collectionsList.setVisibility(View.VISIBLE);
        }
    }

    public final void setCategoryCount(ChannelSection section, int count, boolean enabled, View.OnClickListener listener) {
        // The row is found by the section's ordinal, which depends on the constructor's fill
        // order.
        final CategoryRow categoryRow = categoryRows.get(section.ordinal());
        // A count of zero or less hides the row. An enabled row shows its count in green and gets
        // the listener; a disabled row turns grey and gets no listener here.
        if (count > 0) {
            categoryRow.itemView.setVisibility(View.VISIBLE);
            // The count is formatted with the default locale, so digits follow the device's
            // locale.
            categoryRow.countView.setText(String.format(Locale.getDefault(), "%d", count));
            if (enabled) {
                categoryRow.countView.setTextColor(categoryRow.countView.getContext().getResources().getColor(R.color.pressreader_main_green));
                categoryRow.itemView.setOnClickListener(listener);
            } else {
                categoryRow.countView.setTextColor(categoryRow.countView.getContext().getResources().getColor(R.color.grey_15));
            }
        } else {
            categoryRow.itemView.setVisibility(View.GONE);
        }
    }

    public final void bindActions(final IssueListCallbacks callbacks) {
        // channelModel.isFree is what decides whether the profile is treated as the current user's
        // own.
        final boolean isCurrentUser = channelModel.isFree;
        // The follow button shows only on someone else's public profile, and the divider only on
        // the user's own profile. Someone else's private profile shows the private notice and
        // hides the posts header.
        followButton.setVisibility(isCurrentUser || channelModel.info.profile.isPrivate ? View.GONE : View.VISIBLE);
        followDivider.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
        privateView.setVisibility(!isCurrentUser && channelModel.info.profile.isPrivate ? View.VISIBLE : View.GONE);
        postsHeader.setVisibility(!isCurrentUser && channelModel.info.profile.isPrivate ? View.GONE : View.VISIBLE);

        // Following and followers counts are clickable only on the user's own profile, while the
        // collections count is always enabled.
        setCategoryCount(ChannelSection.following, channelModel.info.connections.follows.pageSize, isCurrentUser, new FollowingListClickListener(this, isCurrentUser, callbacks));

        setCategoryCount(ChannelSection.followers, channelModel.info.connections.followers.pageSize, isCurrentUser, new ChannelFollowersClickListener(this, isCurrentUser, callbacks));

        setCategoryCount(ChannelSection.collections, channelModel.info.collections.pageSize, true, new ArticleOpenClickListener(this, callbacks));

        // The isPrivate row shows only when the user views their own private profile.
        final boolean haveSomethingToShow = isCurrentUser && channelModel.info.profile.isPrivate;
        final CategoryRow privateRow = categoryRows.get(ChannelSection.isPrivate.ordinal());
        if (haveSomethingToShow) {
            privateRow.itemView.setVisibility(View.VISIBLE);
        } else {
            privateRow.itemView.setVisibility(View.GONE);
        }

        // The user's own profile stops here, since its follow button is hidden and needs no state
        // or listener.
        if (isCurrentUser) {
            return;
        }
        // Followed profiles get the following label with a green-tinted icon, and others get the
        // follow label with a white icon.
        if (channelModel.info.profile.followedByCurrentUser) {
            followButton.setState(R.string.following, R.drawable.ic_following_boxed, true);
            followButton.iconView.setColorFilter(itemView.getResources().getColor(R.color.pressreader_main_green), PorterDuff.Mode.SRC_ATOP);
        } else {
            followButton.setState(R.string.follow, R.drawable.ic_follow_boxed, false);
            followButton.iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        final FollowClickListener followListener = new FollowClickListener(this);

        followButton.setOnClickListener(followListener);
    }

    /**
     * Lists every loaded collection in a dialog with an OK button. The adapter is set only after
     * show() returns, because each row's click listener needs the dialog that show() produces.
     */
    public final void showCollectionsDialog(final Context context, final IssueListCallbacks callbacks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        final String title = context.getString(R.string.collections);
        builder.setTitle(title);
        final View view = new RecyclerView(context);

        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        builder.setPositiveButton(R.string.btn_ok, null);
        builder.setView(view);

        final AlertDialog dialog = builder.show();

        recyclerView.setAdapter(new CollectionListAdapter(this) {
            @Override
            public int getItemCount() {
                // The dialog lists every loaded collection, unlike the three-row preview in bind.
                return channelModel.info.collections.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Collection collection = channelModel.info.collections.get(position);
                final UserViewHolder userViewHolder = (UserViewHolder) holder;
                userViewHolder.username.setText(collection.name);
                // The row's listener gets the collection and the dialog, built again each time a
                // row is bound.
                holder.itemView.setOnClickListener(new CollectionFollowClickListener(this, callbacks, collection, dialog));
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_user_layout, parent, false));
            }
        });
    }

    public final void onCollectionSelected(final IssueListCallbacks callbacks, final Collection collection) {
        // The picker opens with the channel title, the full collection list and the chosen
        // collection, even when that collection is null. A CollectionSelection with the value 6 is
        // posted to RxBus only for a non-null collection.
        callbacks.showCollectionPicker(channelModel.title, channelModel.info.collections, collection);
        if (collection != null) {
            final CollectionSelection selection = new CollectionSelection(6, collection);

            RxBus.instance.subject.onNext(selection);
        }
    }
}
