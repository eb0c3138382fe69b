/*
 * Dialog that lists collections for selection and offers a form to name and create or delete one,
 * with all data going through a CollectionSource over RxJava. onCreate inflates the layout,
 * initViews binds views, click listeners and RxBus subscriptions, and loadData fetches collections
 * and passes a built adapter to AdapterSetConsumer. showContent then reveals the list, and
 * updateButtons sets the done button from labelAdapter.selected. The list and the create form
 * share the window and are swapped by setViewVisibilities, which also clears the collection being
 * edited. Every subscription made here is added to the shared disposables.
 */
package app.collections.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.comments.tasks.CollectionRemoveCallable;
import app.comments.tasks.CollectionsRepository;
import app.di.AppContainer;
import app.reader.android.core.feature.reading.views.sources.BuildViewFunction;
import app.reader.android.core.feature.reading.views.sources.CollectionSource;
import app.reader.android.core.feature.reading.views.sources.ServerCollectionSource;
import app.feed.selection.CollectionSelection;
import app.feed.selection.PageItemStub;
import app.issue.layout.Article;
import app.rx.RxBus;
import app.view.util.AppUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import androidx.appcompat.app.AlertDialog;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Set;

public class CollectionEditDialog extends ResizableDialog
{
    /**
     * Upper bound for the dialog width, computed once when the class is initialised and also used
     * by CollectionsDialog.
     */
    public static final int MAX_WIDTH = AppUtils.dpToPx(450);

    public Service service;
    /**
     * Source of load, save and delete calls. The three-argument constructor leaves it null, so it
     * must be set before onCreate runs loadData.
     */
    public CollectionSource collectionsManager;
    /**
     * Collection currently being edited in the form; DeleteClickListener deletes this one, and
     * setViewVisibilities resets it to null.
     */
    public Collection collection;
    /**
     * Adapter whose selected set drives updateButtons, so it must be assigned before showContent
     * or updateButtons runs.
     */
    public BookmarkCollectionsAdapter labelAdapter;

    public TextView titleView;
    public TextView doneButton;
    public TextView createLabelButton;
    public TextView deleteLabelButton;
    public View bookmarkDeletionView;
    public View backView;
    public View createLabelView;
    public View labelListView;
    public LinearLayout bookmarksContainer;
    public TextInputLayout labelNameInput;
    public CheckBox publicCheckBox;
    public RecyclerView bookmarksList;

    /**
     * True when the article already belongs to at least one collection; it switches updateButtons
     * to save-or-delete mode and shows the deletion view.
     */
    public boolean hasBookmarks;
    /**
     * Progress dialog for delete and save work; null when none is open.
     */
    public volatile Dialog progressDialog;
    /**
     * Holds every subscription this dialog makes, including the RxBus listeners from initViews.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public CollectionEditDialog(Context context, Service service, Set<String> articleCollectionIds) {
        super(context);
        this.service = service;
        // A null set and an empty set both give false.
        hasBookmarks = articleCollectionIds != null && articleCollectionIds.size() > 0;

        setOnDismissListener(new DialogDismissRefresher(this));
    }

    /**
     * Article variant: builds a ServerCollectionSource from the article, its bookmark JSON and its
     * current collection ids.
     */
    public CollectionEditDialog(Context context, Service service, JsonElement articleBookmarks, Set<String> articleCollectionIds, Article article) {
        this(context, service, articleCollectionIds);
        collectionsManager = new ServerCollectionSource(service, article, articleBookmarks, articleCollectionIds);
    }

    @Override
    public void resizeToScreen() {
        Point size = AppUtils.getDisplaySize(getContext());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is 90% of the display width, capped at MAX_WIDTH. For example, a 1080 px wide
        // display gives 972 px, unless MAX_WIDTH is smaller, in which case MAX_WIDTH is used.
        lp.width = ((int) (size.x * 0.9) > MAX_WIDTH) ? MAX_WIDTH : (int) (size.x * 0.9);

        getWindow().setAttributes(lp);
    }

    /**
     * Switches between the collection list and the create form in one call: the first argument
     * shows the list, the second the form, the third the done button, and titleId sets the
     * heading.
     */
    public void setViewVisibilities(int labelListVisbility, int newLabelVisibility, int titleVisibility, int titleId) {
        // Leaving either screen forgets the collection under edit, so a later delete or save does
        // not act on a stale one.
        collection = null;
        labelListView.setVisibility(labelListVisbility);
        createLabelView.setVisibility(newLabelVisibility);
        doneButton.setVisibility(titleVisibility);
        titleView.setText(titleId);
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Saves the given set of labels through the source; CompleteAction and ErrorConsumer receive
     * the outcome on the main thread.
     */
    public final void observeLabels(Set<Collection> labels) {
        disposables.add(
                collectionsManager.saveCollections(labels)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new CompleteAction(this), new ErrorConsumer(this))
        );
    }

    /**
     * Two-phase delete. With confirmed false it only shows a confirmation alert, and its Delete
     * button calls back here with confirmed true through DeleteConfirmListener. Cancel uses
     * DismissClickListener.
     */
    public final void deleteCollection(Collection collection, final Runnable onComplete, boolean confirmed) {
        if (!confirmed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.btn_delete);
            builder.setMessage(R.string.dialogs_dlg_confirm_delete_collection);
            builder.setPositiveButton(R.string.btn_delete, new DeleteConfirmListener(this, collection, onComplete));
            builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE);
            builder.create().show();
        } else {
            // From here the delete actually runs; the progress dialog stays up until a consumer
            // dismisses it or the user cancels it.
            showProgress();
            CollectionSource source = collectionsManager;
            CollectionsRepository repository = source.api;
            Service sourceService = source.service;
            io.reactivex.Single removal;
            // Either the service call or a local removal task
            if (AppUtils.useCollectionsApi()) {
                // Remote path: the delete is issued by collection id through the service.
                removal = AppUtils.deleteCollection(sourceService, collection.id);
            } else {
                // Local path: the repository removal runs as a callable on the io scheduler.
                removal = io.reactivex.Single.fromCallable(new CollectionRemoveCallable(repository, collection))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
            }
            // Both paths deliver to CollectionRemovedConsumer, which gets the collection and
            // onComplete, or to DeleteErrorConsumer, on the main thread.
            disposables.add(
                    removal
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new CollectionRemovedConsumer(this, collection, onComplete), new DeleteErrorConsumer(this))
            );
        }
    }

    /**
     * Does nothing when no progress dialog exists, so it can be called repeatedly.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing the field lets the next showProgress create a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * The throwable message becomes the alert body under a connection-error title.
     */
    public void showError(Throwable throwable) {
        AppContainer.getInstance().getUserProfile().createAlertDialog(getContext(),
                AppContainer.getInstance().appContext.getResources().getString(R.string.error_connection),
                throwable.getMessage()).show();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) AppContainer.getInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the list's window token, so initViews must have run first.
        imm.hideSoftInputFromWindow(bookmarksList.getWindowToken(), 0);
    }

    public void showProgress() {
        // An already visible progress dialog is reused, so repeated calls never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = AppContainer.getInstance().getUserProfile()
                .createProgressDialog(getContext(), "",
                        AppContainer.getInstance().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
        // The user can cancel by tapping outside, which triggers CancelListener.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new CancelListener(this));
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout.
     */
    public void initViews() {
        labelListView = findViewById(R.id.label_list);
        createLabelView = findViewById(R.id.create_label);
        createLabelButton = (TextView) findViewById(R.id.create_label_button);
        deleteLabelButton = (TextView) findViewById(R.id.delete_label_button);
        backView = findViewById(R.id.dialog_back);
        doneButton = (TextView) findViewById(R.id.dialog_done);
        titleView = (TextView) findViewById(R.id.title);
        bookmarkDeletionView = findViewById(R.id.bookmark_deletetion_view);
        // Tapping the deletion view runs ClearSelectionListener.
        bookmarkDeletionView.setOnClickListener(new ClearSelectionListener(this));
        labelNameInput = (TextInputLayout) findViewById(R.id.label_name);
        publicCheckBox = (CheckBox) findViewById(R.id.label_make_public);
        bookmarksList = (RecyclerView) findViewById(R.id.bookmarks);
        bookmarksContainer = (LinearLayout) findViewById(R.id.bookmarks_container);

        bookmarksList.setLayoutManager(new LinearLayoutManager(getContext()));

        createLabelButton.setText(AppContainer.getInstance().appContext.getString(R.string.collection_save).toUpperCase());
        deleteLabelButton.setText(AppContainer.getInstance().appContext.getString(R.string.btn_delete).toUpperCase());

        backView.setOnClickListener(new ToggleClickListener(this));

        doneButton.setOnClickListener(new ResetClickListener(this));
        createLabelButton.setOnClickListener(new SaveCollectionListener(this));
        deleteLabelButton.setOnClickListener(new DeleteClickListener(this));
        // RxBus events from other components: PageItemStub resets the dialog and
        // CollectionSelection is handled by CollectionEventConsumer. Both live as long as
        // disposables does.
        disposables.add(
                RxBus.instance.observe(PageItemStub.class)
                        .subscribe(new ResetConsumer(this))
        );

        disposables.add(
                RxBus.instance.observe(CollectionSelection.class)
                        .subscribe(new CollectionEventConsumer(this))
        );
    }

    public void loadData() {
        // Loads collections without the flag CollectionsDialog passes, builds the view data with
        // BuildViewFunction, and hands the result to AdapterSetConsumer on the main thread. The
        // cast gives the showError method reference an explicit Consumer type.
        disposables.add(
                collectionsManager.loadCollections(false)
                        .flatMap(new BuildViewFunction(collectionsManager))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new AdapterSetConsumer(this), (io.reactivex.functions.Consumer<Throwable>) this::showError)
        );
    }

    /**
     * Replaces the loading message with the list.
     */
    public void showContent() {
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        bookmarksContainer.setVisibility(View.VISIBLE);
        // The deletion view appears only when the article already had collections.
        if (hasBookmarks)
            bookmarkDeletionView.setVisibility(View.VISIBLE);
        // Called last so the button state reflects the adapter that was just filled.
        updateButtons();
    }

    /**
     * Opens an empty create form, with the title set to collection options and the done button
     * hidden.
     */
    public final void resetForm() {
        setViewVisibilities(View.GONE, View.VISIBLE, View.GONE, R.string.collection_options);

        // Clears both the typed name and any previous validation error, so the form starts clean.
        labelNameInput.getEditText().setText(null);
        labelNameInput.setError(null);
        deleteLabelButton.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard before leaving the form, then shows the list titled as bookmark.
     */
    public void showBookmarks() {
        hideKeyboard();
        setViewVisibilities(View.VISIBLE, View.GONE, View.VISIBLE, R.string.bookmark);
    }

    /**
     * Reloads collections into the existing adapter through CollectionsLoadedConsumer, instead of
     * building a new one as loadData does.
     */
    public void refreshCollections() {
        disposables.add(
                collectionsManager.loadCollections(false)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new CollectionsLoadedConsumer(this), this::showError)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before content is set, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));
        // Views are bound before loadData, because its consumers write into them.
        initViews();
        loadData();
    }

    public void updateButtons() {
        // An empty selection means nothing is checked.
        final boolean hasSelection = labelAdapter.selected.size() > 0;
        // Without existing collections, the button is always Save and is enabled only when
        // something is selected; for example, zero selected items gives a grey, disabled button.
        if (!hasBookmarks) {
            doneButton.setText(R.string.collection_save);
            doneButton.setEnabled(hasSelection);
            doneButton.setTextColor(getContext().getResources().getColor(hasSelection ? R.color.pressreader_main_green : R.color.grey_1));
        } else {
            // With existing collections, an empty selection turns the button into Delete. The
            // button is enabled only when the source says the selection differs from the current
            // collections and the source is saveable.
            boolean matchesCollections = collectionsManager.matchesCollections(labelAdapter.selected);
            doneButton.setText(hasSelection ? R.string.collection_save : R.string.btn_delete);
            doneButton.setEnabled(!matchesCollections && collectionsManager.isSaveable());
            // Grey whenever the button is disabled; otherwise green for Save with a selection, or
            // red for Delete when every collection was unchecked.
            doneButton.setTextColor(getContext().getResources().getColor(matchesCollections || !collectionsManager.isSaveable() ? R.color.grey_1 : (hasSelection ? R.color.pressreader_main_green : R.color.red)));
        }
    }

}
