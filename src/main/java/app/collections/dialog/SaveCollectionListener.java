/*
 * Saves the collection form after checking for a non-empty trimmed name. It builds a request that
 * creates a collection when the dialog holds none or updates the held one, through the new API
 * helpers or the repository path. On success the collection source's cached JSON is cleared; the
 * result reaches the save success or error consumer on the main thread, and the subscription sits
 * in the dialog's disposables so dismissal disposes it.
 */
package app.collections.dialog;

import android.text.TextUtils;
import android.view.View;

import app.comments.tasks.CollectionAppender;
import app.comments.tasks.OfflineCollectionMapper;
import app.comments.tasks.CollectionSaveAction;
import app.comments.tasks.CollectionUpdateCallable;
import app.comments.tasks.CollectionsRepository;
import app.reader.android.core.feature.reading.views.sources.ClearCachedJsonAction;
import app.reader.android.core.feature.reading.views.sources.CollectionSource;
import app.offline.items.CollectionCreateRequest;
import app.offline.items.CollectionRenameRequest;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.disposables.CompositeDisposable;

public final class SaveCollectionListener implements View.OnClickListener {
    public final CollectionEditDialog owner;

    public SaveCollectionListener(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name of only spaces counts as empty.
        final String name = owner.labelNameInput.getEditText().getText().toString().trim();
        // An empty name sets an error on the input and sends nothing, without showing progress.
        if (TextUtils.isEmpty(name)) {
            owner.labelNameInput.setError(owner.getContext().getString(R.string.error_collection_name_not_empty));
        } else {
            owner.showProgress();
            CompositeDisposable disposables = owner.disposables;
            CollectionSource collectionsManager = owner.collectionsManager;
            Collection collection = owner.collection;
            boolean isPublic = owner.publicCheckBox.isChecked();
            io.reactivex.Single request;
            // Null means creation; the selection consumer sets the collection when one is picked
            // for editing.
            if (collection == null) {
                CollectionsRepository repository = collectionsManager.api;
                Service service = collectionsManager.service;
                // The older path sends the create request, then maps its result through the
                // offline collection mapper and the collection appender.
                request = AppUtils.isNewApiEnabled() ? AppUtils.createCollection(service, name, isPublic)
                        : repository.findActionId(service, new CollectionCreateRequest(name, isPublic))
                        .map(new OfflineCollectionMapper(name, isPublic))
                        .map(new CollectionAppender(repository));
            } else {
                CollectionsRepository repository = collectionsManager.api;
                Service service = collectionsManager.service;
                if (AppUtils.isNewApiEnabled()) {
                    request = AppUtils.updateCollection(service, collection.id, name, isPublic);
                } else {
                    CollectionRenameRequest editRequest = new CollectionRenameRequest(collection.id, name, isPublic);
                    io.reactivex.Completable save;
                    // With an offlineId other than -1 the rename runs as a local save action; with
                    // -1 the rename request is sent and its result discarded.
                    if (collection.offlineId.longValue() != -1L) {
                        CollectionSaveAction saveAction = new CollectionSaveAction(editRequest, collection);
                        save = io.reactivex.Completable.fromAction(saveAction);
                    } else {
                        io.reactivex.Single editCall = repository.findActionId(service, editRequest);
                        save = editCall.ignoreElement();
                    }
                    CollectionUpdateCallable updateCallable = new CollectionUpdateCallable(repository, collection, name, isPublic);
                    // Either way, once the save completes, the update callable's result becomes
                    // the request's value.
                    request = save.andThen(io.reactivex.Single.fromCallable(updateCallable));
                }
            }
            // The cache clear runs only after a successful result, on the thread that produced it,
            // not on the main thread.
            disposables.add(request
                    .doAfterSuccess(new ClearCachedJsonAction(collectionsManager))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SaveSuccessConsumer(owner), new SaveErrorConsumer(owner))
            );
        }
    }
}
