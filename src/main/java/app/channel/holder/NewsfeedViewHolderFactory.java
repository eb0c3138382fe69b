/*
 * Turns an integer view type into a new ArticleViewHolder for a list of feed items. Most branches
 * inflate one XML layout from the parent's context and wrap it in a holder class chosen by the
 * type. Type 25 also wires a nested horizontal list with its own adapter, and type 14 builds its
 * card entirely in code with ViewBuilder. The class holds no state, so each call is independent
 * and returns a fresh holder. A type with no matching branch ends in an IllegalArgumentException.
 */
package app.channel.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.model.Interest;
import app.theme.ThemeUtils;
import app.ui.misc.NoOpClickListener;
import app.ui.misc.ViewBuilder;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;

/**
 * Has no fields, so one instance can serve any number of lists and calls.
 */
public class NewsfeedViewHolderFactory {

    /**
     * The type is the key that picks both the layout and the holder class; parent supplies the
     * Context and the layout params the inflated root is measured against. Several keys share a
     * layout (106 and 2, 301 and 314, 203 and 211, 402 and 416) or a holder class (1/10/12,
     * -2/-3/-4, 407 and 311), so a new type may reuse either. Each branch returns directly, so the
     * cases never fall through into one another.
     */
    public ArticleViewHolder createViewHolder(ViewGroup parent, int type) {
        switch (type) {

            case 102: {
                // Inflating with attachToRoot false is required for RecyclerView items: the list
                // attaches the view itself, and attaching here would add it to parent twice.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_small, parent, false);
                return new ArticleTextViewHolder(view);
            }

            case 103: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_compact, parent, false);
                return new ShortTextCardHolder(view);
            }

            case 104: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_compact_image, parent, false);
                return new ArticleTextCardHolder(view);
            }

            case 105: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_invert, parent, false);
                return new PlaceholderViewHolder(view);
            }

            case 106: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_article, parent, false);
                return new FeedArticleCardViewHolder(view);
            }

            // Uses the same layout as type 106 but a different holder class, so the two types look
            // alike and differ only in how the holder binds them.
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_article, parent, false);
                return new ArticleViewHolderBase(view);
            }

            case 101: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_anchor, parent, false);
                return new RelatedStoriesViewHolder(view);
            }

            case 25: {
                // The companion object is looked up once and used twice below: once for the diff
                // callback and once as an argument to the adapter.
                InterestsCarouselHolder.Companion companion = InterestsCarouselHolder.Companion;
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section_interests, parent, false);
                InterestsCarouselHolder holder = new InterestsCarouselHolder(view);
                RecyclerView recyclerView = holder.getCarousel();
                // The inner carousel scrolls sideways (HORIZONTAL, not reversed) inside the
                // vertical outer list, so it needs its own layout manager; without one a
                // RecyclerView lays out no children.
                recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The DiffUtil callback lets the list adapter compare old and new Interest items
                // and update only the entries that changed, instead of redrawing the whole
                // carousel.
                DiffUtil.ItemCallback<Interest> diffCallback = companion.getInterestDiff();
                // The adapter is created once, when the holder is created, so each holder keeps a
                // single adapter across rebinds rather than getting a new one per bind.
                recyclerView.setAdapter(new InterestAdapter(holder, diffCallback, companion, parent));
                return holder;
            }

            case 14: {
                Context context = parent.getContext();
                // Type 14 has no XML layout: every child is added to the builder's container in
                // order, top to bottom, and that container becomes the holder's root view.
                ViewBuilder builder = new ViewBuilder(context, 0, 0, false, 6);
                // The title colour comes from the theme attribute feedCardTitleTextColor, so it
                // changes with the active theme. Typeface.create with style 0 (NORMAL) selects the
                // system "sans-serif-black" family.
                ViewBuilder.addTitleText$default(builder, R.string.recommended, AppUtils.dpToPx(0), AppUtils.dpToPx(0),
                        AppUtils.dpToPxF(28), Typeface.create("sans-serif-black", 0),
                        ThemeUtils.resolveThemeColor(context, R.attr.feedCardTitleTextColor), 3, 0, 0, 0, 896);
                // The subtitle colour is a fixed colour resource read through ContextCompat, which
                // works across API levels, rather than a theme attribute.
                ViewBuilder.addText$default(builder, R.string.newsfeed_recommended_card_subtitle, 0, AppUtils.dpToPx(30),
                        ContextCompat.getColor(context, R.color.grey_15), 3, 0, 0, 0, 0, 0, 0.0F, 0, 3968);

                // Empty state shown while no interests are chosen
                ViewBuilder.addImage$default(builder, R.drawable.newsfeed_recommended_card_image, 0, AppUtils.dpToPx(20), 0, 0, 24);
                // This title, the description text and the button below each get an R.id, so code
                // outside the builder can find those exact views after the card is built.
                ViewBuilder.addTitleText$default(builder, R.string.newsfeed_recommended_card_empty, AppUtils.dpToPx(0),
                        AppUtils.dpToPx(10), 0.0F, null,
                        ThemeUtils.resolveThemeColor(builder.context, R.attr.feedCardTitleTextColor), 0, 0, 0,
                        R.id.newsfeed_recommended_card_second_title, 472);
                // The dp values are converted to pixels before they are passed on, so the margins
                // and width scale with screen density; for example, 10dp is about 30px on a
                // 3x-density screen.
                Integer descriptionRes = R.string.newsfeed_recommended_card_empty_description;
                int descriptionMargin = AppUtils.dpToPx(10);
                int descriptionMaxWidth = AppUtils.dpToPx(300);
                ViewBuilder.addText$default(builder, descriptionRes, 0, descriptionMargin,
                        ContextCompat.getColor(builder.context, R.color.grey_30), 0, 0, 0, descriptionMaxWidth, 0, 0,
                        0.0F, R.id.newsfeed_recommended_card_second_text, 1904);
                // The button starts with NoOpClickListener.INSTANCE and carries the id
                // newsfeed_recommended_card_button, so any other click handling has to be attached
                // later through that id.
                ViewBuilder.addButton$default(builder, R.string.onboarding_choose_interests, 0, AppUtils.dpToPx(20),
                        NoOpClickListener.INSTANCE, 0, 0, R.id.newsfeed_recommended_card_button, 48);

                // The container is the root LinearLayout holding every view added above; padding,
                // background and elevation are applied to it as a whole.
                LinearLayout layout = builder.container;
                // The same 16dp padding on all four sides keeps the content clear of the card edge
                // and its shadow.
                int padding = AppUtils.dpToPx(16);
                layout.setPadding(padding, padding, padding, padding);
                // The card background is read from the theme attribute feedCardBackground. The
                // array holds one attribute, so index 0 is that attribute.
                TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.feedCardBackground});
                // If the theme does not define the attribute, the default -1 applies, which as an
                // ARGB int is opaque white.
                int color = array.getColor(0, -1);
                // TypedArray instances are pooled and must be recycled once read; the colour is
                // read first, because reading after recycle() throws.
                array.recycle();
                layout.setBackgroundColor(color);
                // A 2dp elevation gives the card a shadow on API 21 and above, matching the raised
                // look of the other feed cards.
                layout.setElevation(AppUtils.dpToPxF(2));
                return new RecommendedCardHolder(layout);
            }

//          Section headers
            case 24: {
                // The only branch that checks parent for null before reading its context; every
                // other branch reads parent.getContext() directly.
                View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.section_header, parent, false);
                return new TitledSectionHeaderViewHolder(view);
            }
            // Types 1, 10 and 12 share one layout and one holder class, so they differ only in the
            // data bound to them later.
            case 1:
            case 10:
            case 12: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section, parent, false);
                return new HomefeedSectionViewHolder(view);
            }
            case 11: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section_continue, parent, false);
                return new HomefeedContinueViewHolder(view);
            }

            case 3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_header, parent, false);
                return new ChannelViewHolder(view);
            }

            case 4: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.opinion_header, parent, false);
                return new OpinionViewHolder(view);
            }
            case 9: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pr_adblock, parent, false);
                return new NewspaperViewHolder(view);
            }
            case 5: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_nothing, parent, false);
                return new EmptyCardHolder(view);
            }

            case 6: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_end_stream, parent, false);
                return new BlankCardHolder(view);
            }
            case 8: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_flow_page_set, parent, false);
                return new OwnerPageSetHolder(view);
            }

            // Same inflate-and-wrap pattern as the other branches, written as a single expression
            // without a block.
            case 7:
                return new GiftCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_issue_gift, parent, false));

//          Loading indicators
            case -4: {
                // The three loading types -4, -3 and -2 all use LoadingViewHolder and differ only
                // in the layout inflated.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_manual, parent, false);
                return new LoadingViewHolder(view);
            }
            case -3: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading_full, parent, false);
                return new LoadingViewHolder(view);
            }
            case -2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_loading, parent, false);
                return new LoadingViewHolder(view);
            }

// ------------------------- 3 column composite layouts
            case 301:
            {
                // In the composite types the hundreds digit matches the column count in the layout
                // name: 3xx are 3column, 2xx are 2column and 4xx are 4column. For example, 301
                // gives article_composite_3column_3articles_no_image. Type 314 inflates this same
                // layout with another holder.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_3articles_no_image, parent, false);
                // Composite holders are named by their full package because they live outside this
                // package and some share simple names.
                return new app.ui.articlepreview.holder.ThreeArticleHolder(view);
            }

            case 310:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_2articles_center_image, parent, false);
                return new app.ui.articlepreview.holder.TwoArticleHolder(view);
            }

            case 307:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_2articles_no_image, parent, false);
                return new app.ui.articlepreview.holder.TwoArticleLeadHolder(view);
            }

            case 306:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_1article, parent, false);
                return new app.ui.articlepreview.holder.OneArticleHolder(view);
            }

            case 309:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_2articles_left_image, parent, false);
                return new app.ui.articlepreview.holder.TwoArticleAltHolder(view);
            }

            case 308:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_2articles_right_image, parent, false);
                return new app.ui.articlepreview.holder.TwoArticleTrailHolder(view);
            }

// ------------------------- 2 column composite layouts
            case 202:
            {
                // The 2xx types start here; each wraps a 2column layout in a holder from the
                // ui.preview.grid package.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_1article, parent, false);
                return new app.ui.preview.grid.SingleArticleLeadHolder(view);
            }

            case 201:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_2articles, parent, false);
                return new app.ui.preview.grid.DoubleArticleLeadHolder(view);
            }

            case 209:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_2articles_1image, parent, false);
                return new app.ui.preview.grid.DoubleArticleHolder(view);
            }

            case 203:
            {
                // Type 211 further down inflates this same no-images layout but binds it with
                // DoubleArticleAltHolder.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_2articles_no_images, parent, false);
                return new app.ui.preview.grid.DoubleArticleLoopHolder(view);
            }

            case 210:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_3articles_no_image, parent, false);
                return new app.ui.preview.grid.TripleArticleLeadHolder(view);
            }

            case 204:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_3articles, parent, false);
                return new app.ui.preview.grid.TripleArticleHolder(view);
            }

            case 206:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_3articles_2small_images, parent, false);
                return new app.ui.preview.grid.TripleArticleAltLeadHolder(view);
            }

            case 207:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_4articles, parent, false);
                return new app.ui.preview.grid.QuadArticleHolder(view);
            }

            case 205:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_4articles_1large_2small_images, parent, false);
                return new app.ui.preview.grid.QuadArticleLeadHolder(view);
            }

            case 208:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_1article_right_image, parent, false);
                return new app.ui.preview.grid.SingleArticleHolder(view);
            }


//          -------------------- 4 column composite layouts
            case 409:
            {
                // The 4xx types wrap 4column layouts, and most of them use holders from the
                // homefeed.adapter.x2.preview package.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_6articles_no_images, parent, false);
                return new app.homefeed.adapter.x2.preview.SixArticleViewHolder(view);
            }

            case 405:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_5articles_3images, parent, false);
                return new app.homefeed.adapter.x2.preview.FiveArticleViewHolder(view);
            }

            case 408:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_8articles_8images, parent, false);
                return new app.homefeed.adapter.x2.preview.EightArticleViewHolder(view);
            }

            case 412:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles_no_image, parent, false);
                return new app.homefeed.adapter.x2.preview.TripleArticleCopyHolder(view);
            }

            case 413:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, parent, false);
                return new app.homefeed.adapter.x2.preview.TripleArticleFirstModeHolder(view);
            }

            case 410:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles_center_2_side, parent, false);
                return new app.homefeed.adapter.x2.preview.ThreeArticleViewHolder(view);
            }

            case 411:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false);
                return new app.homefeed.adapter.x2.preview.TripleArticleHolder(view);
            }

            case 404:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles_one_image_2_side, parent, false);
                return new app.homefeed.adapter.x2.preview.TripleArticleLeadCopyHolder(view);
            }

            case 402:
            {
                // Type 416 inflates this same noimages layout with FourArticlePlainViewHolder.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_4articles_noimages, parent, false);
                return new app.homefeed.adapter.x2.preview.ArticleGridHolder(view);
            }

            case 407:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_4articles_2images_long, parent, false);
                // This holder class from the 3-column package is reused for a 4column layout; type
                // 311 uses it with a 3column layout. It must therefore bind correctly in both.
                return new app.ui.articlepreview.holder.FourArticleHolder(view);
            }

            case 401:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles, parent, false);
                return new app.homefeed.adapter.x2.preview.TripleArticleLeadSecondHolder(view);
            }

            case 406:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_4articles_2images, parent, false);
                return new app.homefeed.adapter.x2.preview.FourArticleMixedViewHolder(view);
            }


            case 414:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, parent, false);
                // Type 414 uses the layout variant with one side image, where 413 uses the variant
                // with two.
                return new app.homefeed.adapter.x2.preview.TripleArticleMixedHolder(view);
            }

            case 403:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_4articles_4images, parent, false);
                return new app.homefeed.adapter.x2.preview.FourArticleSimpleViewHolder(view);
            }

            case 415:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_3articles_no_image_2_column, parent, false);
                // This TripleArticleLeadHolder comes from the x2.preview package. Type 210 uses a
                // different class with the same simple name from ui.preview.grid, so the full
                // names keep the two apart.
                return new app.homefeed.adapter.x2.preview.TripleArticleLeadHolder(view);
            }

            case 416:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_4column_4articles_noimages, parent, false);
                return new app.homefeed.adapter.x2.preview.FourArticlePlainViewHolder(view);
            }


// ---------------------
            case 211:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_2column_2articles_no_images, parent, false);
                // Type 211 sits apart from the other 2xx branches, but its number still places it
                // in the 2column group.
                return new app.ui.preview.grid.DoubleArticleAltHolder(view);
            }
// ---------------------------------- 3 column

            case 303:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_3articles, parent, false);
                // The 3xx branches resume here, continuing the group that began with 301.
                return new app.ui.articlepreview.holder.ThreeArticlePlainHolder(view);
            }
            case 314:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_3articles_no_image, parent, false);
                // Inflates the same layout as type 301 but pairs it with TripleArticleLoopHolder.
                return new app.ui.articlepreview.holder.TripleArticleLoopHolder(view);
            }
            case 311:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_4articles_2images, parent, false);
                // Same holder class as type 407, here bound to a 3column four-article layout.
                return new app.ui.articlepreview.holder.FourArticleHolder(view);
            }
            case 312:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_5articles, parent, false);
                return new app.ui.articlepreview.holder.FiveArticleHolder(view);
            }
            case 305:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_3articles_2images, parent, false);
                return new app.ui.articlepreview.holder.ThreeArticleThirdHolder(view);
            }
            case 304:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_3articles_center_image, parent, false);
                return new app.ui.articlepreview.holder.ThreeArticleModeHolder(view);
            }

            case 313:
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_6articles, parent, false);
                return new app.ui.articlepreview.holder.SixArticleHolder(view);
            }

            case 302: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false);
                // Type 302 inflates a variant whose first article has no description, unlike 301's
                // layout of the same size.
                return new app.ui.articlepreview.holder.ThreeArticleAltHolder(view);
            }

            // --------------------------------------------------------
            case 2147483646: {
                // 2147483646 and 2147483647 are Integer.MAX_VALUE - 1 and Integer.MAX_VALUE, the
                // top of the int range, so they cannot collide with the small numbered types
                // above.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_string_block, parent, false);
                return new EmptyTextHolder(view);
            }
            case 2147483647: {
                // Integer.MAX_VALUE inflates unknown_block with a text-only holder.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknown_block, parent, false);
                return new TextOnlyHolder(view);
            }
        }


        // Reached for any type with no branch. For example, -1, 0 or 100 ends here with the
        // message "-1 not implemented", "0 not implemented" or "100 not implemented", so a list
        // given an unmapped type fails when it creates the holder instead of showing a blank row.
        throw new IllegalArgumentException(type + " not implemented");
    }
}
