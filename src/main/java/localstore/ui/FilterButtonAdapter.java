/*
 * Adapter for a row of filter buttons over a list of PublicationKey items: onCreateViewHolder
 * inflates a button of fixed 48dp height, and onBindViewHolder lays out its title and chooses its
 * icon from the key's type. A target width from LayoutMetrics sets how much room the title has,
 * and a StaticLayout measured at that width decides between a shrink-wrapped, left-aligned title
 * and a centered full-width one. Holders are recycled, so every bind resets the icon, its tag, the
 * counter and pending image requests. Each bind attaches a FilterButtonClickListener that reads
 * clickListener at click time.
 */
package localstore.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog2.Issue;
import app.image.loader.CountryFlagUrlProvider;
import app.net.stream.RxUrlLoadModel;
import app.ui.misc.BindableViewHolder;
import app.ui.misc.RecyclingAdapter;
import app.view.util.AppUtils;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;

public class FilterButtonAdapter extends RecyclingAdapter {
  /**
   * 2dp on every side, set once in the static block and subtracted from the title's width budget.
   */
  public static final Rect cardPadding = new Rect();
  /**
   * Read on every click by FilterButtonClickListener; while it is null, clicks do nothing.
   */
  public FilterButtonAdapter.OnItemClickListener clickListener;
  public final CompositeDisposable disposables = new CompositeDisposable();
  public final Context context;
  public final LayoutMetrics layoutMetrics;

  public List<PublicationKey> items;

  public class FilterButtonViewHolder extends BindableViewHolder {
    public CompositeDisposable pendingRequests = new CompositeDisposable();
    public TextView titleView;
    public TextView counterView;
    public ImageView iconView;

    public FilterButtonViewHolder(View view) {
      super(view);
      this.titleView = (TextView) view.findViewById(R.id.title);
      this.counterView = (TextView) view.findViewById(R.id.counter);
      this.iconView = (ImageView) view.findViewById(com.facebook.login.R.id.image);
      this.counterView.setTextSize(10.0F);
      // Layout params are created here because onCreateViewHolder inflates with no parent, and
      // onBindViewHolder later writes their width.
      view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(48)));
      this.counterView.setPadding(0, 0, AppUtils.dpToPx(5), AppUtils.isTablet() ? AppUtils.dpToPx(3) : AppUtils.dpToPx(1));
    }

    @Override
    public void bind() {
      this.iconView.setTag(null);
      this.pendingRequests.clear();
    }
  }

  public interface OnItemClickListener {
    void onItemClick(PublicationKey item, View view);
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids follow the position, not the item, so an item that moves gets a new id.
    return (long) position;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FilterButtonAdapter.FilterButtonViewHolder holderCast = (FilterButtonAdapter.FilterButtonViewHolder) holder;
    holderCast.pendingRequests.clear();
    View itemView = holderCast.itemView;

    itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

    PublicationKey item = this.items.get(position);

    int itemWidth;
    if (AppUtils.isTablet()) {
      itemWidth = this.layoutMetrics.itemWidth;
    } else {
      float screenWidth = this.layoutMetrics.screenWidth;
      // On phones a button's target is the screen width over 2.25, so about two and a quarter fit
      // across.
      float widthPerItem = screenWidth / 2.25F;

      // When all buttons fit on screen, spread them over the width left between the margins
      if (this.getItemCount() * widthPerItem < screenWidth) {
        // Example: width 1080, density 3, margin 42: two items need 960, which fits, so available
        // is 1080 - (42 - 24) * 2 = 1044.
        float available = screenWidth - (this.layoutMetrics.horizontalMargin - AppUtils.density * 8.0F) * 2.0F;
        // Dividing by the smaller of the item count and how many targets fit gives 522 each for
        // two items and 1044 for one.
        widthPerItem = available / Math.min(getItemCount(), (int) (available * 1.0F / widthPerItem));
      }

      itemWidth = (int) widthPerItem;
    }

    float titlePaddingUnits = (AppUtils.isTablet() ? 20 : 10) * 2;

    float scale = AppUtils.density;
    // Title budget is the target width minus side padding, card padding and 36dp, floored at 0;
    // for 522 at density 3 with 6px card padding: 522 - 60 - 12 - 108 = 342.
    int titleSpace = Math.max(0, (int) ((int) (itemWidth - titlePaddingUnits * scale - cardPadding.left - cardPadding.right) - scale * 36.0F));

    TextView titleView = holderCast.titleView;
    String[] words = item.title.split(" ");

    // Measures the uppercased title at that width with the view's own paint to count wrapped
    // lines.
    StaticLayout layout = new StaticLayout(item.title.toUpperCase(), titleView.getPaint(), titleSpace,
      Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);

    boolean first;
    // Type 2 titles that wrap into no more lines than they have words get a shrink-wrapped,
    // left-aligned title; every other case takes the centered branch.
    if (item.type == 2 && layout.getLineCount() <= words.length) {
      titleView.setGravity(0);
      float maxLineWidth = 0.0F;

      for (int i = 0; i < layout.getLineCount(); i++) {
        maxLineWidth = Math.max(maxLineWidth, layout.getLineWidth(i));
      }

      // Adding 1 before truncating keeps the widest line from wrapping again.
      titleView.getLayoutParams().width = (int) (maxLineWidth + 1.0F);

      if (!AppUtils.isTablet() && words.length > 1) {
        titleView.setMaxLines(Math.max(2, layout.getLineCount()));
      } else {
        titleView.setMaxLines(layout.getLineCount());
      }

      if (!AppUtils.isTablet() && this.items.size() > 2) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        int oldWidth = titleView.getLayoutParams().width;
        // With more than two buttons on a phone, the button is fixed at its title width plus 69dp
        // instead of wrapping its content.
        lp.width = oldWidth + AppUtils.dpToPx(37) + AppUtils.dpToPx(32);
      }
      // Marks the shrink-wrapped layout; only then can a type 2 button show a flag.
      first = true;
    } else {
      titleView.setGravity(Gravity.CENTER);
      titleView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
      titleView.setMaxLines(Integer.MAX_VALUE);
      first = false;
    }

    titleView.requestLayout();
    titleView.setText(item.title);

    // Each branch below re-shows only what its type needs; anything not re-shown stays hidden from
    // this reset.
    holderCast.counterView.setVisibility(View.GONE);
    ImageView iconView = holderCast.iconView;
    iconView.setTag(null);
    iconView.setVisibility(View.GONE);

    int type = item.type;
    // Types 6 and 7 show a left chevron, type 1 a free, magazine or newspaper icon; any other type
    // keeps the icon hidden unless the flag case applies.
    if (type != 6 && type != 7) {
      if (type == 1) {
        iconView.setVisibility(View.VISIBLE);
        NewspaperFilter filter = item.filter;
        if (filter.mode == NewspaperFilter.FilterMode.Free) {
          iconView.setImageResource(R.drawable.ic_free);
        } else {
          iconView.setImageResource(filter.type == Issue.IssueType.Magazine ? R.drawable.ic_magazine : R.drawable.ic_newspaper);
        }

        // Tints type icons white; the flag branch clears the tint so the flag keeps its colors.
        iconView.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
      } else if (type == 2 && first && !TextUtils.isEmpty(item.title) && item.filter.country != null) {
        iconView.setColorFilter(null);
        iconView.setVisibility(View.VISIBLE);
        int flagSize = AppUtils.dpToPx(30);
        // Loads the country flag through Glide at 30dp square.
        Glide.with(iconView).load(new RxUrlLoadModel(new CountryFlagUrlProvider().getFlagUrls(item.filter.country), item.filter.country.code))
          .apply((RequestOptions) new RequestOptions().override(flagSize, flagSize)).into(iconView);
      }
    } else {
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageResource(R.drawable.ic_chevron_left);
      iconView.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
    }

    holderCast.itemView.setOnClickListener(new FilterButtonClickListener(this, item));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(this.context).inflate(R.layout.filter_button, null);
    return new FilterButtonAdapter.FilterButtonViewHolder(itemView);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    // Clears the adapter-wide disposables; per-holder requests are cleared when a holder is
    // rebound.
    this.disposables.clear();
  }

  public FilterButtonAdapter(Context context, List<PublicationKey> items, LayoutMetrics layoutMetrics) {
    this.context = context;
    this.layoutMetrics = layoutMetrics;
    AppUtils.createDefaultFilter();
    this.items = items;
  }

  static {
    cardPadding.set(AppUtils.dpToPx(2), AppUtils.dpToPx(2), AppUtils.dpToPx(2), AppUtils.dpToPx(2));
  }
}
