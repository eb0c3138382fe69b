/*
 * Builds the context menu for a page selection or a saved page set, with a page picker, a title
 * and a list of actions, all inflated from one layout. The constructor hands the caller's items to
 * a PlainMenuAdapter. It then loads two things in parallel: the collection entries for the
 * relevant page sets and the remote list of collections. Once both arrive, it names each entry,
 * stamps each page set with its earliest entry date, and calls refreshItems on the main thread.
 * refreshItems rebuilds the shared items list from getPageSets and a page selection. The
 * CompositeDisposable holding the loads is cleared on detach.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceLocatorHelper;
import app.issue.layout.Issue;
import app.reading.article.PageSetContextListener;
import app.comments.IssuePages;
import app.comments.SectionItem;
import app.view.util.AppUtils;
import app.ui.misc.CopyPageSetActionHandler;
import app.ui.misc.IssueLoadConsumer;
import app.ui.misc.PageIdSet;
import app.ui.misc.PageSelectionListener;
import app.ui.misc.SelectPageSetActionHandler;
import app.ui.menu.BookmarkMenuItem;
import app.ui.menu.MenuItem2;
import app.ui.menu.PlainMenuAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.BiFunction;

public class CreatePageSetContextView extends FrameLayout {
    /**
     * Shared by every instance because it is static; each constructor sets it to 2dp and
     * dispatchDraw uses it for the clip.
     */
    public static float cornerRadius;

    public Issue issue;
    public int selectionMode;
    public IssuePages pageSet;
    public Service service;
    /**
     * Rebuilt in place by refreshItems: generated bookmark and save entries first, then
     * trailingItems; the adapter is built over this list.
     */
    public List<MenuItem2> items;
    /**
     * The caller's list, appended after the generated entries on every refresh.
     */
    public List<MenuItem2> trailingItems;
    public PlainMenuAdapter adapter;

    public PagesView pagesView;
    public ListView actionsList;
    public TextView titleView;

    /**
     * Holds the page-load and collection subscriptions so onDetachedFromWindow can clear them.
     */
    public CompositeDisposable disposables;
    /**
     * When false, refreshItems returns at once and the menu keeps only the items passed in.
     */
    public boolean multiSelect;
    public Callback callback;

    public interface Callback {
    }

    public CreatePageSetContextView(Context context, List<MenuItem2> items, Issue issue, int selectionMode,
                                    IssuePages pageSet, Callback callback, Service service, boolean multiSelect) {
        super(context);

        this.issue = issue;
        this.selectionMode = selectionMode;
        this.pageSet = pageSet;
        this.callback = callback;
        this.service = service;
        this.multiSelect = multiSelect;
        this.trailingItems = items;
        // A new list that starts as a copy of the caller's items, so clearing it in refreshItems
        // leaves trailingItems intact.
        this.items = new ArrayList<>();
        this.items.addAll(trailingItems);
        disposables = new CompositeDisposable();

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.create_pageset_context_view,this);

        cornerRadius = AppUtils.dp(2);

        actionsList = findViewById(R.id.context_menu_actions);
        pagesView = findViewById(R.id.page_set_view);
        titleView = findViewById(R.id.title);

        // Given a saved page set, the title and page picker are hidden and only the action list
        // shows.
        if (pageSet != null) {
            findViewById(R.id.title_frame).setVisibility(GONE);
            findViewById(R.id.page_set_view_frame).setVisibility(GONE);
            adapter = new PlainMenuAdapter(context, this.items);
            actionsList.setAdapter(adapter);
        } else {
            pagesView.setListener(new PageSelectionListener(this, this.items));
            PageIdSet pages = new PageIdSet(this);
            // With neither an issue nor a page set there is nothing to load into the picker.
            if (issue != null) {
                String issueId = issue.getId();
                pagesView.setSelectedPages(pages);
                pagesView.loadIssue(issueId);
                // The picker is enabled only if the network is available at construction; later
                // network changes do not update it here.
                pagesView.setEnabled(AppUtils.isNetworkAvailable());
            } else if (this.pageSet != null) {
                disposables.add(AppUtils.loadIssuePages(this.pageSet.service, this.pageSet.id)
                        .subscribe(new IssueLoadConsumer(this, pages)));
            }
            adapter = new PlainMenuAdapter(context, this.items);
            actionsList.setAdapter(adapter);
        }

        // Ids of the page sets whose collection entries are fetched below; the HashSet drops
        // duplicates.
        Set<String> issueIds = new HashSet<>();
        // Without a page set, the issue's page sets are taken, none without an issue.
        if (pageSet == null) {
            if (issue != null && issue.getLibraryItem() != null && issue.getLibraryItem().issueContent != null) {
                List<IssuePages> pageSets = issue.getLibraryItem().issueContent.getPageSets();
                int size = pageSets != null ? pageSets.size() : 0;
                if (size > 0) {
                    for (IssuePages aPageSet : pageSets) {
                        issueIds.add(aPageSet.id);
                    }
                }
            }
        } else {
            issueIds.add(pageSet.id);
        }

        // zip waits for both singles and calls the function once with both results. If either load
        // fails or the function throws, the error consumer only prints the stack trace and the
        // menu is not rebuilt.
        disposables.add(Single.zip(AppUtils.loadIssueIds(this.service, issueIds),
                AppUtils.getCollectionsRemote(service),
                new BiFunction() {
                    @Override
                    public Object apply(Object o, Object o2) throws Exception {
                        HashMap<String, Set<SectionItem>> allEntries = (HashMap<String, Set<SectionItem>>) o;
                        // The callback must be a PageSetContextListener here, or the cast throws
                        // and the error path runs; its owner keeps the raw collections JSON.
                        JsonElement pageSetsJson = (JsonElement) o2;
                        ((PageSetContextListener) callback).owner.socialData = pageSetsJson;

                        // collection id -> collection name
                        JsonArray children = pageSetsJson.getAsJsonArray();
                        // Each array element must be an object with string id and name fields; a
                        // repeated id keeps the last name.
                        Map<String, String> ids = new HashMap<>();
                        for (int i = 0; i < children.size(); i++) {
                            JsonObject asJsonObject = children.get(i).getAsJsonObject();
                            ids.put(asJsonObject.get("id").getAsString(),
                                    asJsonObject.get("name").getAsString());
                        }

                        // Each page set gets its entries and a date, which is the earliest entry
                        // date starting from now: entries from two and five days ago give five
                        // days ago, while no entries or only future ones leave the current time.
                        for (IssuePages pageSet : (List<IssuePages>) pageSetsOf(CreatePageSetContextView.this)) {
                            Set<SectionItem> entries = allEntries.get(pageSet.id);
                            Date date = new Date();
                            for (SectionItem entry : entries) {
                                // An entry whose id is absent from the collections list gets a
                                // null name.
                                entry.name = ids.get(entry.id);
                                if (entry.getDate().before(date)) {
                                    date = entry.getDate();
                                }
                            }
                            pageSet.setEntries(entries);
                            pageSet.date = date;
                        }

                        return allEntries;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        HashMap<String, Set<SectionItem>> allEntries = (HashMap<String, Set<SectionItem>>)o;
                        // Runs on the main thread because of observeOn, since it rewrites the
                        // adapter's list and reads views; the selection is read afresh through a
                        // new PageIdSet.
                        refreshItems(CreatePageSetContextView.this, new PageIdSet(CreatePageSetContextView.this));
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ((Throwable) o).printStackTrace();
                    }
                }));
    }

    // Rebuilds the menu: saved page sets touching the selection, an optional "save" entry, then the fixed items.
    public static void refreshItems(CreatePageSetContextView view, Set pages) {
        if (!view.multiSelect) {
            return;
        }

        view.items.clear();
        boolean hasSelection = false;
        boolean hasBookmark = false;
        // Without an own page set, a page set is skipped when the selection is empty, when it
        // shares no page with the selection, or when it has no pages; with an own page set, this
        // filter never skips.
        for (IssuePages pageSet : view.getPageSets()) {
            if ((pages.isEmpty() ||
                    Collections.disjoint(pageSet.pages, pages) ||
                    pageSet.pages.isEmpty()) && view.pageSet == null) {
                continue;
            }

            // Page sets saved in no collection get no menu entry.
            if (pageSet.entries == null || pageSet.entries.size() == 0) {
                continue;
            }

            // Records that some page set matches the selection, which later suppresses the save
            // entry.
            if (pageSet.matchesPages(pages)) {
                hasSelection = true;
            }

            String collectionNamesStr = SectionItem.joinNames(pageSet.entries);
            String selectionStr = pageSet.matchesPages(pages) ?
                    view.getContext().getString(R.string.selected_pages)
                    :
                    view.getContext().getString(R.string.count_pages, pageSet.pages.size());

            // When the joined names are non-empty, the collections label and names are appended to
            // the subtitle after a separator built through ServiceLocatorHelper.
            selectionStr += TextUtils.isEmpty(collectionNamesStr) ? "" : ServiceLocatorHelper.newBuilder(", ")
                    .append(view.getContext().getString(R.string.collections)).append(": ")
                    .append(collectionNamesStr).toString();

            BookmarkMenuItem bookmarkItem = new BookmarkMenuItem(0,
                    R.drawable.ic_bookmark, view.getContext().getString(R.string.page_set_saved,
                    IssuePages.DATE_FORMAT.format(pageSet.date)),
                    selectionStr, new CopyPageSetActionHandler(view, null, pageSet, null));
            bookmarkItem.visible = true;
            bookmarkItem.setBookmarked(true);
            // Inserting at index 0 lists the page sets in reverse of getPageSets order.
            view.items.add(0, bookmarkItem);

            hasBookmark = true;
        }

        boolean renamed = false;

        if (view.pageSet != null) {
            String name = view.pageSet.title;
            // The page set counts as renamed when its title is null or differs from the user's
            // name.
            if (name == null || !name.equals(view.service.userName)) {
                renamed = true;
            }
        }

        // The save entry appears when no page set matches the selection and either there is no own
        // page set, or the own page set is renamed and produced no bookmark. For example, an own
        // page set titled differently from the user's name and saved in no collection gets the
        // entry.
        if (!hasSelection && (view.pageSet == null || (renamed && !hasBookmark))) {
            MenuItem2 saveItem = new MenuItem2(0,
                    R.drawable.ic_bookmark, view.getContext().getString(R.string.save_to_collection),
                    new SelectPageSetActionHandler(
                            view,
                            null,
                            view.pageSet,
                            view.pageSet != null ? view.pageSet.pages : pages));
            saveItem.visible = true;
            // Enabled only if the network is available at refresh time.
            saveItem.enabled = AppUtils.isNetworkAvailable();
            // Added at index 0 after the bookmarks, so it tops the menu.
            view.items.add(0, saveItem);
        }

        // The fixed items always end the list.
        view.items.addAll(view.trailingItems);

        if (view.adapter != null) {
            view.adapter.notifyDataSetChanged();
            Callback callback = view.callback;

            int p_h = view.actionsList.getPaddingTop() +
                    view.actionsList.getPaddingBottom();
            int minItemHeight = 0;
            int width = MeasureSpec.makeMeasureSpec(
                    view.actionsList.getWidth(),
                    MeasureSpec.AT_MOST);
            ListAdapter adapter = view.actionsList.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, view.actionsList);
                if (item != null) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    item.setLayoutParams(param);
                    item.measure(width, 0);
                    int h = item.getMeasuredHeight();
                    if (minItemHeight == 0 || minItemHeight > h) {
                        minItemHeight = h;
                    }
                }
            }
            int contentH = view.findViewById(R.id.page_set_view_frame).getHeight() +
                    view.findViewById(R.id.title_frame).getHeight();
            Objects.requireNonNull((PageSetContextListener) callback);
        }
    }

    /**
     * Returns a new list on each call: only the own page set when present, else the issue's page
     * sets, else an empty list.
     */
    private List<IssuePages> getPageSets() {
        List<IssuePages> pageSets = new ArrayList<>();
        if (pageSet != null) {
            pageSets.add(pageSet);
        } else if (issue != null
                && issue.getLibraryItem() != null
                && issue.getLibraryItem().issueContent != null
                && issue.getLibraryItem().issueContent.getPageSets() != null) {
            pageSets.addAll(issue.getLibraryItem().issueContent.getPageSets());
        }
        return pageSets;
    }

    /**
     * Static route to getPageSets used by the zip function, which casts the raw List back to
     * IssuePages.
     */
    public static List pageSetsOf(CreatePageSetContextView view) {
        return view.getPageSets();
    }

    // Clips the content to rounded corners.
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The save count lets restoreToCount drop the clip after the children draw, so the clip
        // does not carry into later drawing on this canvas.
        int sc = canvas.save();

        Path path = new Path();
        // The rounded rectangle is rebuilt on every frame from the canvas size.
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(sc);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            // clear disposes the pending loads so their callbacks no longer reach this detached
            // view, and leaves the composite usable if the view is attached again.
            disposables.clear();
        }
    }
}
