/*
 * Reacts to a ResetEvent by reloading issue data for the payment view model. When the shared
 * issues response has a cid, it requests issues again from the repository on an IO thread and
 * handles the result on the main thread in IssuesFetchCallback. That subscription is registered in
 * the view model's disposables. Without a cid, it reloads at once.
 */
package app.payment;

import app.registration.modules.IssueRepository;
import app.subscription.events.ResetEvent;
import com.evsanor.pressreader.android.core.Service;

import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class IssuesConsumer<T> implements Consumer<ResetEvent> {

    public final PaymentViewModel presenter;

    public IssuesConsumer(PaymentViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ResetEvent resetEvent) {
        // Loading is set to true before either branch runs.
        this.presenter.loadingLiveData.setValue(true);
        if (this.presenter.getIssuesResponse().getCid() != null) {
            CompositeDisposable disposables = this.presenter.disposables;
            IssueRepository issueRepository = this.presenter.issueRepository;
            String issueCid = this.presenter.getIssuesResponse().getCid();
            Date issueDate = this.presenter.getIssuesResponse().getDate();
            boolean isFree = this.presenter.getIssuesResponse().isFree;
            Service service = this.presenter.getIssuesResponse().service;
            // Adding the subscription to the view model's CompositeDisposable means that disposing
            // it cancels a fetch that is still pending.
            disposables.add(issueRepository.requestIssues(issueCid, issueDate, isFree, service, null, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IssuesFetchCallback<>(this)));
        } else {
            // With no cid there is nothing to request, so the existing data is reloaded with the
            // flag false.
            this.presenter.loadIssueData(false);
        }
    }
}
