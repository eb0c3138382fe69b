/*
 * Builds the list for filing bookmarks into collections. The rows are an optional top row, then a
 * create-collection action row, then one row per collection, with a section header after the
 * collections of type 1 or 2. The top row is a page picker, or a summary when no page-set info is
 * given. getItemViewType and CollectionViewHolder.bind both turn positions into rows from
 * showPages, sharedCount and hasSharedSection, so updateCollections must run before binding. Ticks
 * live in the selected and checked sets, and every row action is posted as an event on RxBus.
 * Subclasses change the title, the label holder, what can be selected and the selected icon
 * through the overridable hooks.
 */
package app.bookmarks.collections;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;

import app.comments.IssuePages;
import app.comments.PageInfo;
import app.di.AppContainer;
import app.feed.selection.CollectionSelection;
import app.feed.selection.PageItemStub;
import app.issue.layout.Issue;
import app.rx.RxBus;
import app.theme.ThemeUtils;
import app.ui.misc.BindableViewHolder;
import app.ui.misc.RecyclingAdapter;
import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BookmarkCollectionsAdapter extends RecyclingAdapter {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int HEADER = 2;
    private static final int ACTION = 1;
    private static final int NORMAL = 0;
    private static final int PAGES = 3;
    private static final int SUMMARY = 4;

    /**
     * Formats the summary row's date as day, short month name and year in the US locale; it is
     * only used from onBindViewHolder.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Keeps each swipe row's open or closed state keyed by collection id; setOpenOnlyOne closes
     * any other open row when one opens.
     */
    public final com.chauthai.swipereveallayout.ViewBinderHelper viewBinder;

    public List<Collection> collections;
    public boolean hasSharedSection;
    /**
     * Number of collections of type 1 or 2; the header row comes right after that many collection
     * rows.
     */
    public int sharedCount;

    /**
     * selected is cleared and rebuilt on every updateCollections, while checked keeps its entries
     * across updates and is what the row checkboxes show.
     */
    public Set<Collection> selected = new HashSet<>();
    public Set<Collection> checked = new HashSet<>();
    /**
     * The one pages row holder, created on first request and returned again afterwards, so its
     * loaded PagesView and cachedKey carry over between binds.
     */
    public PagesViewHolder pagesViewHolder;
    /**
     * True when no collection arrived selected and the read-later collection was ticked in its
     * place.
     */
    public boolean defaultSelected;
    public IssuePages pageSetInfo;
    /**
     * The live page selection; the pages listener clears and refills this set in place, so it must
     * be non-null whenever the pages row is shown.
     */
    public Set<Integer> selectedPages;

    public Issue issue;
    public boolean showPages;
    /**
     * With no page-set info the top row becomes the summary instead of the page picker.
     */
    public boolean noPageSet;

    /**
     * Holds the thumbnail subscriptions started when summary rows bind.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public BookmarkCollectionsAdapter(List<Collection> collections, Issue issue, Set<Integer> pages, IssuePages pageSetInfo, boolean showPages) {
        super();
        // Runs before the other fields are assigned; it only touches the collection and selection
        // fields.
        updateCollections(collections);
        this.issue = issue;
        this.selectedPages = pages;
        this.pageSetInfo = pageSetInfo;
        this.noPageSet = pageSetInfo == null;
        this.showPages = showPages;

        viewBinder = new com.chauthai.swipereveallayout.ViewBinderHelper();
        viewBinder.setOpenOnlyOne(true);
    }

    @Override
    public long getItemId(int position) {
        // -1 is RecyclerView.NO_ID, so no row reports a stable id.
        return -1;
    }


    /**
     * Rebuilds selection state from each collection's isSelected flag and recounts sharedCount;
     * hasSharedSection is only ever set to true here, never reset.
     */
    public final void updateCollections(List<Collection> collections) {
        this.collections = collections;
        selected.clear();
        sharedCount = 0;

        Collection readLater = null;
        for (Collection collection :
                this.collections) {
            if (collection.isSelected) {
                selected.add(collection);
                checked.add(collection);
            }
            // Type 1 and 2 collections count toward the first section, and any other type turns
            // the header on; the header is placed by count alone, so rows line up only when the
            // type 1 and 2 collections come first in the list.
            if (collection.type == 2 || collection.type == 1) {
                ++sharedCount;
            } else {
                hasSharedSection = true;
            }

            if (collection.isReadLater()) {
                readLater = collection;
            }
        }


        // When nothing arrived selected and a read-later collection exists, that collection is
        // ticked by default; if two are read-later, the last one in the list wins.
        defaultSelected = readLater != null && selected.size() == 0;
        if (defaultSelected) {
            selected.add(readLater);
            checked.add(readLater);
        }
    }

    @Override
    public int getItemCount() {
        // One row per collection plus the action row, plus the header and the top row when
        // present; for example, 3 collections with both gives 6 rows.
        return collections.size() + 1 + (hasSharedSection ? 1 : 0) + (showPages ? 1 : 0);
    }

    public int getTitleRes() {
        return R.string.add_to_collection;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with showPages, four collections and sharedCount 2: 0 is PAGES, 1 ACTION, 2 and
        // 3 NORMAL, 4 HEADER (2+1+1), and 5 and 6 NORMAL. The header position is at least
        // offset+1, so it never takes the action row's place.
        int offset = showPages ? 1 : 0;
        if (position == 0 && showPages) {
            return noPageSet ? SUMMARY : PAGES;
        } else if (hasSharedSection && position == sharedCount + offset + 1) {
            return HEADER;
        } else if (position == offset) {
            return ACTION;
        } else {
            return NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ACTION) {
            ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
            // Text colour and size come from the application context's resources rather than the
            // row's themed context.
            Context context = AppContainer.getInstance().appContext;

            actionViewHolder.actionText.setTextColor(context.getResources().getColor(R.color.pressreader_main_green));
            actionViewHolder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            actionViewHolder.actionText.setText(R.string.create_new_collection);
            actionViewHolder.actionText.setPadding(AppUtils.dpToPx(20), AppUtils.dpToPx(16), AppUtils.dpToPx(20), AppUtils.dpToPx(16));
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            actionViewHolder.actionText.setLayoutParams(params);

            actionViewHolder.actionText.setOnClickListener(new CreateCollectionClickListener(actionViewHolder));

            // Passing null asks whether anything at all can be selected; if not, the row gets
            // height 0 and GONE so it takes no space.
            boolean isSelectable = isSelectable(null);
            actionViewHolder.itemView.getLayoutParams().height = isSelectable ? FrameLayout.LayoutParams.WRAP_CONTENT : 0;
            actionViewHolder.itemView.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        } else if (holder.getItemViewType() == HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            int titleRes = position == (showPages ? 1 : 0) ? getTitleRes() : R.string.shared;
            String title = AppContainer.getInstance().appContext.getString(titleRes).toUpperCase();

            headerViewHolder.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            headerViewHolder.headerText.setText(title);
            headerViewHolder.headerText.setTextColor(ThemeUtils.resolveThemeColor(headerViewHolder.headerText.getContext(), android.R.attr.textColorSecondary));
            headerViewHolder.headerText.setBackgroundColor(ThemeUtils.resolveThemeColor(headerViewHolder.headerText.getContext(), R.attr.secondaryWindowBackground));
            headerViewHolder.headerText.setPadding(AppUtils.dpToPx(20), AppUtils.dpToPx(8), AppUtils.dpToPx(20), AppUtils.dpToPx(8));
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerViewHolder.headerText.setLayoutParams(params);
        } else if (holder.getItemViewType() == PAGES) {
            PagesViewHolder pagesViewHolder = (PagesViewHolder) holder;
            String issueTitle;
            // Uses the issue title and date when an issue is given, otherwise the first article's
            // publication and date text, otherwise an empty string.
            if (issue != null) {
                issueTitle = issue.getTitle().toUpperCase() + ", " + issue.formatDate("dd MMM yyyy", Locale.getDefault());
            } else if (pageSetInfo != null && pageSetInfo.articles != null && pageSetInfo.articles.get(0) != null) {
                PageInfo pageInfo = pageSetInfo.articles.get(0);
                issueTitle = pageInfo.publicationName.toUpperCase() + ", " + pageInfo.issueDateText;
            } else {
                issueTitle = "";
            }

            pagesViewHolder.issueText.setText(issueTitle);
            // The page-set's own pages take precedence over selectedPages for both the count text
            // and the picker.
            Set<Integer> set = pageSetInfo != null ? pageSetInfo.pages : selectedPages;
            pagesViewHolder.updatePageCount(set);
            pagesViewHolder.pagesView.setSelectedPages(set);

            // The pages view loads at most once, and since the holder is reused the loaded flag
            // lasts across binds.
            if (!pagesViewHolder.pagesView.loaded) {
                if (issue != null) {
                    pagesViewHolder.pagesView.loadIssue(issue.getId());
                } else if (pagesViewHolder.cachedKey != null) {
                    pagesViewHolder.pagesView.loadIssue(pagesViewHolder.cachedKey);
                    return;
                } else if (pageSetInfo.articles == null) {
                    return;
                } else {
                    PageInfo pageInfo = pageSetInfo.articles.get(0);
                    // Builds the key from cid, issueKey and the version padded to two digits, e.g.
                    // version 7 becomes "07"; it is stored in cachedKey so later loads reuse it.
                    String id = String.format(Locale.US, "%s%s000000%02d001001",
                            pageInfo.cid, pageInfo.issueKey, pageInfo.issueVersion);
                    pagesViewHolder.cachedKey = id;
                    pagesViewHolder.pagesView.loadIssue(id);
                }

                // Tells listeners the page selection state may have changed after a fresh load.
                RxBus.instance.subject.onNext(new PageItemStub());
            }
        } else if (holder.getItemViewType() == SUMMARY) {
            SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
            Context context = AppContainer.getInstance().appContext;

            // The count always comes from selectedPages, even when pageSetInfo is present.
            summaryViewHolder.pagesText.setText(context.getString(R.string.count_pages, selectedPages.size()));
            if (issue != null) {
                summaryViewHolder.titleText.setText(issue.getTitle());
                summaryViewHolder.dateText.setText(DATE_FORMAT.format(issue.getDate()));
            }

            // Renders the thumbnail on the io scheduler and applies it on the main thread; the
            // subscription is kept so it can be disposed with the adapter's disposables.
            final io.reactivex.disposables.Disposable bitmapDisposables = io.reactivex.Single.fromCallable(new ThumbnailRenderer(summaryViewHolder, this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ThumbnailConsumer(summaryViewHolder));
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            disposables.add(bitmapDisposables);
        } else {
            // Every other type, NORMAL included, is a collection row.
            CollectionViewHolder holder1 = (CollectionViewHolder) holder;
            holder1.bind(position, viewBinder);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ACTION:
                TextView actionView = new TextView(parent.getContext());
                return new ActionViewHolder(actionView);
            case HEADER:
                TextView header = new TextView(parent.getContext());
                return new HeaderViewHolder(header);
            case PAGES:
                // Only the first PAGES request inflates; later ones return the same holder.
                if (pagesViewHolder == null) {
                    pagesViewHolder = new PagesViewHolder(inflater.inflate(R.layout.collection_dialog_pages, parent, false));
                }
                return pagesViewHolder;
            case SUMMARY:
                return new SummaryViewHolder(inflater.inflate(R.layout.new_pageset_summary, parent, false));
            case NORMAL:
            default:
                return createLabelViewHolder(inflater, parent);

        }
    }

    /**
     * Hook that lets subclasses supply their own collection row holder.
     */
    public RecyclerView.ViewHolder createLabelViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    /**
     * Hook for subclasses; the base adapter never shows the selected icon.
     */
    public boolean showsSelectedIcon(Collection collection) {
        return false;
    }

    /**
     * Hook for subclasses; a null argument stands for the create-collection action row.
     */
    public boolean isSelectable(Collection collection) {
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder(" Adapter ")
                .append(getClass().getName())
                .append(" BookmarkCollectionsAdapter")
                .append(" Count ").append(getItemCount())
                .toString();
    }

    /**
     * One collection row with a checkbox, a swipe-revealed delete button and a more button; clicks
     * are posted as CollectionSelection events.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView labelName;
        public TextView amountText;
        public View divider;
        public CheckBox checkBox;
        public View deleteButton;
        public View moreButton;
        public SwipeRevealLayout swipeLayout;
        public View contentView;
        public ImageView selectedIcon;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            labelName = (TextView) itemView.findViewById(R.id.label_name);
            amountText = (TextView) itemView.findViewById(R.id.amount);
            divider = itemView.findViewById(R.id.divider);
            checkBox = (CheckBox) itemView.findViewById(R.id.selection);
            deleteButton = itemView.findViewById(R.id.delete);
            moreButton = itemView.findViewById(R.id.more);
            swipeLayout = (SwipeRevealLayout) itemView.findViewById(R.id.collection_view);
            contentView = itemView.findViewById(R.id.content_view);
            selectedIcon = (ImageView) itemView.findViewById(R.id.is_selected);
        }

        public void bind(final int position, com.chauthai.swipereveallayout.ViewBinderHelper binder) {
            // Subtracts the action row, the top row and, past the header, the header row. With
            // showPages and sharedCount 2, position 5 gives 5-1-1-1=3 and position 3 gives
            // 3-1-1-0=1.
            int index = position - 1 - (showPages ? 1 : 0) - (hasSharedSection && position > sharedCount + 1 ? 1 : 0);
            final Collection collection = collections.get(index);
            // Writes the row's current position into the collection, so order reflects the most
            // recent bind.
            collection.order = position;
            labelName.setText(collection.name);
            amountText.setText(collection.contentCount);
            // A read-later collection also shows as ticked while defaultSelected holds.
            checkBox.setChecked(checked.contains(collection) || (collection.isReadLater() && defaultSelected));
            // The divider is hidden where a type 3 collection follows a type 2 one.
            boolean hideDivider = index > 0 && collection.type == 3
                    && BookmarkCollectionsAdapter.this.collections.get(index - 1).type == 2;
            divider.setVisibility(hideDivider ? View.INVISIBLE : View.VISIBLE);
            // A tick or untick updates both sets together and posts event code 5 with no
            // collection.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        selected.add(collection);
                        checked.add(collection);
                    } else {
                        selected.remove(collection);
                        checked.remove(collection);
                    }

                    RxBus.instance.subject.onNext(new CollectionSelection(5, null));

                }
            });

            // Unselectable rows, the all collection and type 3 collections cannot be swiped open.
            if (!isSelectable(collection) || collection.isAll() || collection.type == 3) {
                // lock swiping for this row
                String[] lockedIds = {collection.id};
                binder.lockSwipe(lockedIds);
            }

            // attach the swipe layout to the row id and restore its open/closed state
            String id = collection.id;
            binder.bind(swipeLayout, id);

            // Only type 2 collections get a delete button, which posts event code 0.
            deleteButton.setVisibility(collection.type == 2 ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.instance.subject.onNext(new CollectionSelection(0, collection));
                }
            });
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeLayout.close(true);
                    // Rebinds using the position captured when this row was bound, which may be
                    // stale if rows moved since.
                    notifyItemChanged(position);
                    RxBus.instance.subject.onNext(new CollectionSelection(3, collection));
                }
            });

            // The base onItemClick does nothing, so content clicks only act in subclasses.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(collection);
                }
            });
            selectedIcon.setVisibility(showsSelectedIcon(collection) ? View.VISIBLE : View.GONE);
        }

        public void onItemClick(Collection collection) {

        }
    }

    /**
     * Holds the page picker for the top row and mirrors its selection into selectedPages and the
     * count label.
     */
    public class PagesViewHolder extends BindableViewHolder {
        public PagesView pagesView;
        public TextView issueText;
        public TextView pageCountText;
        public String cachedKey;

        public PagesViewHolder(View itemView) {
            super(itemView);

            pagesView = itemView.findViewById(R.id.page_set_view);
            issueText = itemView.findViewById(R.id.issue);
            pageCountText = itemView.findViewById(R.id.pages);

            pagesView.setListener(new PagesView.SelectionListener() {
                @Override
                public void onSelectionChanged(Set<Integer> selected) {
                    // Clears and refills the adapter's set in place rather than replacing it, so
                    // holders of that set see each change.
                    selectedPages.clear();
                    selectedPages.addAll(selected);
                    updatePageCount(selected);

                    RxBus.instance.subject.onNext(new PageItemStub());
                }
            });
        }

        @Override
        public void bind() {
            // Drops the page view's running subscriptions when the holder is bound.
            pagesView.disposables.clear();
        }


        /**
         * An empty set shows the select-page prompt, one page shows the single-page text, and for
         * example 4 pages shows the plural text with "4".
         */
        public void updatePageCount(Set<Integer> set) {
            if (set.isEmpty()) {
                pageCountText.setText(R.string.select_page);
            } else if (set.size() == 1) {
                pageCountText.setText(R.string.page_selected);
            } else {
                Context context = AppContainer.getInstance().appContext;
                pageCountText.setText(context.getString(R.string.pages_selected, String.valueOf(set.size())));
            }
        }
    }

    /**
     * Views for the summary row; onBindViewHolder and the thumbnail classes fill them, so bind
     * does nothing.
     */
    public class SummaryViewHolder extends BindableViewHolder {
        public TextView pagesText;
        public TextView titleText;
        public TextView dateText;
        public ImageView thumbnailView;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            pagesText = itemView.findViewById(R.id.pages);
            titleText = itemView.findViewById(R.id.title);
            dateText = itemView.findViewById(R.id.date);

            thumbnailView = itemView.findViewById(R.id.thumbnail);
        }

        @Override
        public void bind() {

        }
    }

    /**
     * The action row is a bare TextView, so the item view itself is the text.
     */
    public class ActionViewHolder extends RecyclerView.ViewHolder {
        public TextView actionText;

        public ActionViewHolder(View itemView) {
            super(itemView);
            actionText = (TextView) itemView;
        }
    }

    /**
     * The header row is a bare TextView, so the item view itself is the text.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerText = (TextView) itemView;
        }
    }
}
