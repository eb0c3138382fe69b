/*
 * Fills a feed card for one opinion. bind casts the feed item to ContributorsItem, keeps it in
 * opinionData, and builds the title, a map image rendered by the server, recent-join tags, a
 * featured comment, the support button and count, and four lists from the item's contributors
 * JSON: leaders, supporters, related opinions and popular articles. Most sections are hidden or
 * emptied before they are filled, because a reused holder still carries views from its previous
 * item. Clicks go to small listener objects that receive this holder and the callbacks.
 * showUserList opens a paged dialog whose pages come from the leaders or followers endpoint and
 * are parsed by OpinionPageParser into the dialog's PagedData.
 */
package app.channel.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;

import java.util.Locale;

import app.di.AppContainer;
import app.pdf.glide.PdfGlideModule;
import app.issue.layout.Article;
import app.issue.layout.ArticleLabel;
import app.social.profile.UserProfile;
import app.catalog.net.ApiRequest;
import app.bookmarks.collections.CommentThreadAdapter;
import app.opinion.ui.Opinion;
import app.opinion.ui.OpinionBinder;
import app.feed.item.model.ContributorsItem;
import app.feed.item.model.FeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.comments.SizedList;
import app.collections.dialog.UserListDialogBuilder;
import app.collections.dialog.UserProfileViewHolder;
import app.feed.card.PageSelector;
import app.feed.card.TextStyler;
import app.articles.webbridge.ArticleHtmlController.ViewMode;
import j.a.a.a.p2.paging.PagingAdapter;
import j.a.a.a.p2.paging.PagedData;
import app.view.util.AppUtils;

/**
 * View holder for an opinion
 */
public class OpinionViewHolder extends ArticleViewHolder {
    public static final int DEFAULT_POSITION = 0;
    public final TextView titleView;
    public final TextView countView;
    public final ButtonEx supportButton;
    public final ImageView mapImage;
    public final ViewGroup tagsContainer;
    public final ViewGroup commentContainer;
    /**
     * Item from the last bind call. updateSupportButton reads the follower count and follow state
     * from it, so that method works only after bind has set this field.
     */
    public ContributorsItem opinionData;

    public OpinionViewHolder(View view) {
        super(view);
        mapImage = view.findViewById(R.id.opinion_map);
        titleView = view.findViewById(R.id.opinion_title);
        countView = view.findViewById(R.id.opinion_count);
        supportButton = view.findViewById(R.id.opinion_btn_support);
        tagsContainer = view.findViewById(R.id.opinion_tags);
        commentContainer = view.findViewById(R.id.opinion_featured_comment_container);
    }

    @Override
    public void unbind() {
        // Only the map image load is cleared here. Rows added by bind stay in place until the next
        // bind removes them.
        PdfGlideModule.clearView(itemView.getContext(), mapImage);
    }

    /**
     * Reads both values from opinionData.dataItem. The button shows "supporting" when the current
     * user already follows the opinion and "support now" otherwise, and the same flag is passed as
     * the button's state.
     */
    public final void updateSupportButton() {
        countView.setText(String.valueOf(opinionData.dataItem.visibleFollowersCount));
        supportButton.setState(this.opinionData.dataItem.followedByCurrentUser ? R.string.supporting : R.string.support_now, 0, this.opinionData.dataItem.followedByCurrentUser);
    }

    @Override
    public void bind(Service service, FeedItem item, IssueListCallbacks callbacks, app.pageslider.filter.ImageLoader onPositionChanged, PageSelector selector, ViewMode viewMode) {
        opinionData = (ContributorsItem) item;
        if (titleView != null) {
            // The title size comes from the font-size setting for a 28 sp text.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppContainer.getInstance().getSettings().getFontSizeForTextInSp(28));
        }
        titleView.setText(this.opinionData.dataItem.text);
        Opinion opinion = this.opinionData.dataItem;
        // The map is requested at the selector's width and a fixed 180 dp height converted to
        // pixels. For example, a width of 1080 and a height of 540 (180 dp at 3x density) give
        // "opinions/<id>/map?width=1080&height=540&visibleWidth=1080", appended to the default
        // service's URL rather than the service argument. Locale.US keeps the numbers in ASCII
        // digits on every device locale.
        int width = selector.width;
        int height = AppUtils.dpToPx(180);
        Glide.with(itemView.getContext()).load(String.format(Locale.US, "%sopinions/%d/map?width=%d&height=%d&visibleWidth=%d",
                AppUtils.getServiceUrl(AppContainer.getInstance().getSyncManager().getDefaultService()),
                Long.valueOf(opinion.opinionId), Integer.valueOf(width), Integer.valueOf(height),
                Integer.valueOf(width))).into(mapImage);

        // Tags are rebuilt only when the recently-joined list has entries. With an empty list the
        // container keeps whatever visibility and children it already had.
        if (this.opinionData.recentlyJoinedJson.size() > 0) {
            tagsContainer.setVisibility(View.VISIBLE);
            tagsContainer.removeAllViews();
            for (JsonElement tag : opinionData.recentlyJoinedJson) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_trend_label, tagsContainer, false);
                tagsContainer.addView(view);
                final TextView text = view.findViewById(R.id.title);
                text.setText(tag.getAsString());
                text.setSingleLine();
                // Each tag label gets its own listener carrying that tag's JSON element.
                view.setOnClickListener(new LinkClickListener(this, callbacks, tag));
            }
        }
        // Child 0 of the container is kept. Any view at index 1, which is the preview added by an
        // earlier bind, is removed before a new preview is appended, so a reused holder shows only
        // one preview.
        if (opinionData.leadersJson != null) {
            commentContainer.setVisibility(View.VISIBLE);
            if (commentContainer.getChildCount() > 1) {
                commentContainer.removeViewAt(1);
            }
            CommentThreadAdapter.CommentHolder vh = new CommentThreadAdapter.CommentHolder(LayoutInflater.from(commentContainer.getContext()).inflate(R.layout.article_comments_comment_preview, commentContainer, false));
            commentContainer.addView(vh.itemView);
            // The preview is bound at position 0 with the leaders JSON. Its background is then
            // made transparent, and its triangle and write-comment control are hidden.
            vh.bindContent(0, opinionData.leadersJson, true);
            vh.commentLayout.setBackgroundResource(R.color.transparent);
            vh.itemView.findViewById(R.id.comment_triangle).setVisibility(View.GONE);
            vh.itemView.findViewById(R.id.write_comment).setVisibility(View.GONE);
        }

        // The count and state are set before the click listener is attached, so the card starts
        // out in step with the data.
        updateSupportButton();
        supportButton.setOnClickListener(new FavoriteClickListener(this));

        // The leaders table is the grid's parent. It starts hidden and is shown again only when
        // "Leaders" is a non-empty JSON array.
        ViewGroup grid = itemView.findViewById(R.id.leader_list);
        View table = (View) grid.getParent();
        table.setVisibility(View.GONE);

        JsonElement element = opinionData.contributorsJson.get("Leaders");
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            if (array.size() > 0) {
                table.setVisibility(View.VISIBLE);
                View seeAllButton = itemView.findViewById(R.id.leader_see_all);
                // At most 3 leaders appear inline, and see-all appears only when there are more.
                // For example, 5 leaders show 3 rows, the label "(5)" and the button, and the
                // button's listener receives the whole array.
                seeAllButton.setVisibility(array.size() > 3 ? View.VISIBLE : View.GONE);
                seeAllButton.setOnClickListener(new OpinionLeadersClickListener(this, callbacks, array));
                ((TextView) itemView.findViewById(R.id.leader_count)).setText(String.format("(%d)", array.size()));

                grid.removeAllViews();

                // Dividers go only between rows, so 3 rows add 2 dividers.
                for (int i = 0; i < array.size() && i < 3; i++) {
                    if (i > 0) {
                        grid.addView(AppUtils.createDivider(this.itemView.getContext()));
                    }

                    View cell = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.opinion_header_leader_item, grid, false);
                    grid.addView(cell);

                    JsonObject entry = array.get(i).getAsJsonObject();
                    // Nickname is what the row shows. ProfileName is what the row's click listener
                    // receives.
                    String nickname = entry.get("Nickname").getAsString();
                    String userName = entry.get("ProfileName").getAsString();
                    AvatarView avatar = cell.findViewById(R.id.avatar);
                    final String avatarUrl = entry.get("PhotoUrl").getAsString();
                    avatar.setUser(nickname, avatarUrl);

                    TextView nameLabel = cell.findViewById(R.id.title);
                    nameLabel.setText(nickname);

                    JsonElement location = entry.get("UserLocation");
                    TextView locationLabel = cell.findViewById(R.id.location);
                    // A JSON null or non-primitive location hides the label instead of showing
                    // text.
                    if (location.isJsonPrimitive()) {
                        locationLabel.setText(location.getAsString());
                    } else {
                        locationLabel.setVisibility(View.GONE);
                    }

                    TextView countLabel = cell.findViewById(R.id.count);
                    // The recruited count is shown with a leading plus sign, e.g. 12 becomes
                    // "+12".
                    countLabel.setText(String.format("+%d", entry.get("NumberOfRecruitedPeople").getAsLong()));
                    cell.setOnClickListener(new UserLinkClickListener(this, callbacks, userName));
                }
            }
        }

        // This section takes its visibility, count label and see-all threshold from
        // "NumberOfFollowers", but its avatars come from the "RecentlyJoined" array. See-all
        // appears above 5 followers, and at most 5 avatars are drawn.
        final int followersCount = opinionData.contributorsJson.get("NumberOfFollowers").getAsInt();
        if (followersCount > 0) {
            View seeAllButton = itemView.findViewById(R.id.supporter_see_all);
            seeAllButton.setVisibility(followersCount > 5 ? View.VISIBLE : View.GONE);
            seeAllButton.setOnClickListener(new FollowersClickListener(this, callbacks, followersCount));
            ((TextView) itemView.findViewById(R.id.supporter_count)).setText(String.format("(%d)", followersCount));

            ViewGroup grid2 = itemView.findViewById(R.id.supporter_list);
            grid2.setVisibility(View.VISIBLE);
            grid2.removeAllViews();

            JsonArray followers = opinionData.contributorsJson.getAsJsonArray("RecentlyJoined");
            for (int i = 0; i < followers.size() && i < 5; i++) {
                // Between avatars, a Space with zero width and weight 1 is inserted, so spare
                // width is shared equally among the gaps. For example, 5 avatars get 4 spacers.
                if (i > 0) {
                    final View view = new Space(this.itemView.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, AppUtils.dpToPx(1));
                    layoutParams.weight = 1;
                    view.setLayoutParams(layoutParams);
                    grid2.addView(view);
                }

                View cell = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.opinion_header_supporter_item, grid2, false);
                grid2.addView(cell);

                JsonObject entry = followers.get(i).getAsJsonObject();
                String nickname_ = entry.get("Nickname").getAsString();
                String userName_ = entry.get("ProfileName").getAsString();
                AvatarView avatar = cell.findViewById(R.id.avatar);
                final String avatarUrl_ = entry.get("PhotoUrl").getAsString();
                avatar.setUser(nickname_, avatarUrl_);
                cell.setOnClickListener(new UserLinkClickListener(this, callbacks, userName_));
            }
        }

        ViewGroup grid3 = (ViewGroup) itemView.findViewById(R.id.related_list);
        View table3 = (View) grid3.getParent();
        // The related-opinions table starts hidden and is shown only when the "Total" of
        // "RelatedOpinions" is above 0. The count label shows that total, while at most 3 items
        // from "Items" are drawn.
        table3.setVisibility(View.GONE);

        final JsonObject relatedObj = opinionData.contributorsJson.getAsJsonObject("RelatedOpinions");
        final int relatedCount = relatedObj.get("Total").getAsInt();
        if (relatedCount > 0) {
            ((TextView) itemView.findViewById(R.id.related_count)).setText(String.format("(%d)", relatedCount));
            table3.setVisibility(View.VISIBLE);
            grid3.removeAllViews();

            JsonArray relatedItems = relatedObj.getAsJsonArray("Items");
            for (int i = 0; i < relatedItems.size() && i < 3; i++) {
                if (i > 0) {
                    grid3.addView(AppUtils.createDivider(itemView.getContext()));
                }

                final Opinion relatedOpinion = new Opinion(relatedItems.get(i).getAsJsonObject());
                // Each related opinion uses the list-item holder from the opinion UI package, not
                // this class. It is inflated without a parent, bound with the opinion, and then
                // bound through OpinionBinder with a SelectionListener.
                app.opinion.ui.OpinionViewHolder holder = new app.opinion.ui.OpinionViewHolder(LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_listview_item, null));
                holder.bind(relatedOpinion);
                OpinionBinder.bind(holder, new SelectionListener(this, callbacks, holder, relatedOpinion));

                if (holder.titleView != null) {
                    // Related titles use the 18 sp setting with a 1.2 line-spacing multiplier,
                    // smaller than the 28 sp card title.
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppContainer.getInstance().getSettings().getFontSizeForTextInSp(18));
                    holder.titleView.setLineSpacing(0.0f, 1.2f);
                }

                grid3.addView(holder.itemView);
            }
        }

        ViewGroup grid4 = (ViewGroup) itemView.findViewById(R.id.featured_list);
        View table4 = (View) grid4.getParent();
        table4.setVisibility(View.GONE);

        final JsonArray featuredList = opinionData.contributorsJson.getAsJsonArray("MostPopularArticles");
        // The number of popular articles shown depends on the size of "Articles", not on
        // "MostPopularArticles". Fewer than 3 articles show none, 3 to 5 show 1, and more than 5
        // show 2; for example, 4 articles show 1.
        int featuredCount = opinionData.contributorsJson.getAsJsonArray("Articles").size();
        if (featuredCount >= 3) {
            featuredCount = featuredCount > 5 ? 2 : 1;
        } else {
            featuredCount = 0;
        }

        if (featuredCount > 0) {
            table4.setVisibility(View.VISIBLE);
            grid4.removeAllViews();

            // The loop also stops at the length of "MostPopularArticles", so a shorter list shows
            // fewer rows.
            for (int i = 0; i < featuredCount && i < featuredList.size(); i++) {
                if (i > 0) {
                    grid4.addView(AppUtils.createDivider(itemView.getContext()));
                }

                JsonObject entry = featuredList.get(i).getAsJsonObject();

                // A minimal Article is built from the entry: its id, a headline only when Title is
                // not JSON null, and flagged set to true. This object is what ItemClickListener
                // receives.
                Article item_ = new Article();
                item_.articleId = entry.get("ArticleId").getAsString();
                JsonElement title = entry.get("Title");
                if (!title.isJsonNull()) {
                    item_.headline = new ArticleLabel(title.getAsString());
                }
                item_.flagged = true;

                final View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_featured_article_item, grid4, false);

                final TextView titleView_ = view.findViewById(R.id.title);
                final TextView statusView = view.findViewById(R.id.status);
                final TextView countView = view.findViewById(R.id.count);

                TextStyler.INSTANCE.applyHeadlineStyles(titleView_, null, statusView, null);
                // A missing headline shows an empty title.
                titleView_.setText(item_.getHeadline() != null ? item_.getHeadline().text : "");
                // The status spans two lines: the newspaper name, then the issue date.
                statusView.setText(String.format("%s\n%s", entry.get("NewspaperName").getAsString(), entry.get("IssueDate").getAsString()));
                countView.setText(String.format("+%d", entry.get("NumberOfRecruitedPeople").getAsInt()));

                view.setOnClickListener(new ItemClickListener(this, callbacks, item_));
                grid4.addView(view);
            }
        }
    }

    /**
     * Shows a paged dialog with the leaders or the followers of an opinion.
     */
    public final void showUserList(Context context, int titleRes, long opinionId, IssueListCallbacks callbacks,
            SizedList<UserProfile> pageListener, int pageSize, String listType) {
        UserListDialogBuilder dialog = new UserListDialogBuilder(context);
        dialog.dialogBuilder.setTitle(titleRes);
        // Each load fetches the next page. skip is the number of items already held and take is
        // fixed at 50, so the first call sends skip=0 and the second sends skip=50, assuming a
        // full first page. OpinionPageParser appends the results to this same PagedData.
        PagedData pagedData = new PagedData<UserProfile>(pageSize, pageListener) {
            @Override
            public io.reactivex.Completable load() {
                String type = listType;
                // Only "leaders" and "followers" are handled; any other type leaves request null
                // and the map call below throws.
                boolean leaders = type.equals("leaders");
                String empty = "";
                io.reactivex.Single request;
                if (!leaders) {
                    if (!type.equals("followers")) {
                        request = null;
                    } else {
                        long id = opinionId;
                        int size = items.size();
                        // The followers endpoint on the default service, ordered with orderBy=2,
                        // also receives the opinion id as a query parameter.
                        ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "Opinions/" + id + "/followers");
                        apiRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
                        String skip = String.valueOf(size);
                        apiRequest.uriBuilder.appendQueryParameter("skip", skip == null ? "" : skip);
                        String take = String.valueOf(50);
                        apiRequest.uriBuilder.appendQueryParameter("take", take == null ? "" : take);
                        String opinionParam = String.valueOf(id);
                        apiRequest.uriBuilder.appendQueryParameter("opinionId", opinionParam != null ? opinionParam : empty);
                        apiRequest.uriBuilder.appendQueryParameter("orderBy", "2");
                        request = apiRequest.execute();
                    }
                } else {
                    long id = opinionId;
                    int size = items.size();
                    // Same query as the followers branch, but against the leaders path.
                    ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "Opinions/" + id + "/leaders");
                    apiRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
                    String skip = String.valueOf(size);
                    apiRequest.uriBuilder.appendQueryParameter("skip", skip == null ? "" : skip);
                    String take = String.valueOf(50);
                    apiRequest.uriBuilder.appendQueryParameter("take", take == null ? "" : take);
                    String opinionParam = String.valueOf(id);
                    apiRequest.uriBuilder.appendQueryParameter("opinionId", opinionParam != null ? opinionParam : empty);
                    apiRequest.uriBuilder.appendQueryParameter("orderBy", "2");
                    request = apiRequest.execute();
                }
                io.reactivex.Single mapped = request.map(new OpinionPageParser(this));
                // The Completable carries no value. The parsed profiles are already in this
                // PagedData's items when it completes.
                return io.reactivex.Completable.fromSingle(mapped);
            }
        };
        // One listener is shared by every row. It holds the dialog along with the callbacks.
        UserProfileViewHolder.UserClickListener clickListener = new DismissingResultListener(dialog, callbacks);
        // Rows are inflated from simple_user_layout, and each UserProfile is bound with the shared
        // listener.
        dialog.adapter = new PagingAdapter(pagedData) {
            @Override
            public void bindItem(Object o, RecyclerView.ViewHolder holder, int position) {
                UserProfile profile = (UserProfile) o;
                ((UserProfileViewHolder) holder).bind(profile, clickListener);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup group, int viewType) {
                return new UserProfileViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.simple_user_layout, group, false));
            }
        };
        // buildDialog runs last, after the title and adapter are set.
        dialog.buildDialog();
    }
}
