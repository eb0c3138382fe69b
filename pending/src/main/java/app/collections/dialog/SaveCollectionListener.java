package app.collections.dialog;

import android.text.TextUtils;
import android.view.View;

import app.comments.tasks.CollectionAppender;
import app.comments.tasks.CollectionResponseMapper;
import app.comments.tasks.CollectionSaveAction;
import app.comments.tasks.CollectionUpdateCallable;
import app.comments.tasks.CollectionsRepository;
import app.reader.android.core.feature.reading.views.sources.ClearCachedJsonAction;
import app.reader.android.core.feature.reading.views.sources.CollectionSource;
import app.offline.requests.CollectionCreateRequest;
import app.offline.requests.CollectionEditRequest;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import s1.c.c0.a;

/**
 * Validates the name, then creates a new collection or updates the one being edited, via the new
 * or old API.
 */
public final class SaveCollectionListener implements View.OnClickListener {
    public final CollectionEditDialog owner;

    public SaveCollectionListener(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are trimmed, so a name of only spaces counts as empty.
        final String name = owner.labelNameInput.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            owner.labelNameInput.setError(owner.getContext().getString(R.string.error_collection_name_not_empty));
        } else {
            owner.showProgress();
            a disposables = owner.disposables;
            CollectionSource collectionsManager = owner.collectionsManager;
            Collection collection = owner.collection;
            boolean isPublic = owner.publicCheckBox.isChecked();
            s1.c.v request;
            // A null collection means the form is creating rather than editing.
            if (collection == null) {
                CollectionsRepository repository = collectionsManager.repository;
                Service service = collectionsManager.service;
                request = AppUtils.isNewApiEnabled() ? AppUtils.createCollection(service, name, isPublic)
                        : repository.execute(service, new CollectionCreateRequest(name, isPublic))
                        .p(new CollectionResponseMapper(name, isPublic))
                        .p(new CollectionAppender(repository));
            } else {
                CollectionsRepository repository = collectionsManager.repository;
                Service service = collectionsManager.service;
                if (AppUtils.isNewApiEnabled()) {
                    request = AppUtils.updateCollection(service, collection.id, name, isPublic);
                } else {
                    CollectionEditRequest editRequest = new CollectionEditRequest(collection.id, name, isPublic);
                    s1.c.b save;
                    // A localId other than -1 sends the edit through the local save action; -1
                    // sends it straight to the repository.
                    if (collection.localId.longValue() != -1L) {
                        CollectionSaveAction saveAction = new CollectionSaveAction(editRequest, collection);
                        save = new s1.c.e0.e.a.g(saveAction);
                    } else {
                        s1.c.v editCall = repository.execute(service, editRequest);
                        save = new s1.c.e0.e.a.k<>(editCall);
                    }
                    CollectionUpdateCallable updateCallable = new CollectionUpdateCallable(repository, collection, name, isPublic);
                    // The repository update only runs after the save completes.
                    request = save.d(new s1.c.e0.e.f.n<>(updateCallable));
                }
            }
            // The request is added to the dialog's disposables so dismissing the dialog cancels
            // it; results are delivered on the main thread after the cached JSON is cleared.
            disposables.b(request
                    .h(new ClearCachedJsonAction(collectionsManager))
                    .q(s1.c.b0.a.a.a())
                    .x(new SaveSuccessConsumer(owner), new SaveErrorConsumer(owner))
            );
        }
    }
}
