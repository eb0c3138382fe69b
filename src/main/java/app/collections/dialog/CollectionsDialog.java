/*
 * Picker variant of CollectionEditDialog for browsing collections with no article attached. It
 * loads through a bare ServerCollectionSource with the true flag, sorts with
 * SortCollectionsFunction, and keeps the done button invisible on every screen. Results go to
 * ListLoadConsumer on first load and to ListUpdateConsumer on refresh. userProfileId and
 * selectedCollection are read by CollectionFilter to decide selectability and the selected mark.
 */
package app.collections.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.reader.android.core.feature.reading.views.sources.ServerCollectionSource;
import app.reader.android.core.feature.reading.views.sources.SortCollectionsFunction;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionsDialog extends CollectionEditDialog {
    public final String userProfileId;
    public Collection selectedCollection;
    public Callback callback;

    public CollectionsDialog(Context context, Service service, String userProfileId, final Collection currentCollection) {
        // Passing null ids makes hasBookmarks false, so the deletion view and the save-or-delete
        // mode never apply.
        super(context, service, null);
        // No article, bookmark JSON or id set is given, so the source only lists collections.
        collectionsManager = new ServerCollectionSource(service, null, null, null);
        this.userProfileId = userProfileId;
        selectedCollection = currentCollection;
    }

    @Override
    public void resizeToScreen() {
        Point size = AppUtils.getDisplaySize(getContext());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = ((int) (size.x * 0.9) > MAX_WIDTH) ? MAX_WIDTH : (int) (size.x * 0.9);

        getWindow().setAttributes(lp);
    }

    @Override
    public void setViewVisibilities(int labelListVisbility, int newLabelVisibility, int titleVisibility, int titleId) {
        super.setViewVisibilities(labelListVisbility, newLabelVisibility, titleVisibility, titleId);
        // Overrides the visibility that super just applied, so switching screens never reveals the
        // done button.
        doneButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Hidden here as well, because setViewVisibilities does not run on first display.
        doneButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.collections);
    }

    @Override
    public void loadData() {
        disposables.add(
                collectionsManager.loadCollections(true)
                        .map(SortCollectionsFunction.INSTANCE)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ListLoadConsumer(this), (io.reactivex.functions.Consumer<Throwable>) this::showError)
        );
    }

    @Override
    public void showContent() {
        // Unlike the parent, this never shows the bookmark deletion view.
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        bookmarksContainer.setVisibility(View.VISIBLE);
        updateButtons();
    }

    @Override
    public void showBookmarks() {
        hideKeyboard();
        setViewVisibilities(View.VISIBLE, View.GONE, View.VISIBLE, R.string.collections);
    }

    @Override
    public void refreshCollections() {
        disposables.add(
                collectionsManager.loadCollections(true)
                        .map(SortCollectionsFunction.INSTANCE)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ListUpdateConsumer(this), (io.reactivex.functions.Consumer<Throwable>) this::showError)
        );
    }

    /**
     * Returns a new list without entries whose isAll() is true, leaving the input unchanged; an
     * empty input gives an empty list.
     */
    public final List<Collection> filterCollections(List<Collection> collections) {
        List<Collection> newList = new ArrayList<>();
        for (Collection collection : collections) {
            if (!collection.isAll()) newList.add(collection);
        }
        return newList;
    }

    /**
     * Marker type with no methods; CollectionSelectedConsumer casts it to BookmarkActionHandler.
     */
    public interface Callback {
    }

}
