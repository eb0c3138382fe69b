/*
 * Rx consumer that, on each ResetEvent, requests issues again for the payment options fragment. It
 * uses the cid, date, free flag and service already held in the fragment's issues response, and
 * hands the outcome to IssuesLoadCallback.
 */
package app.controller;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.registration.modules.IssueRepository;
import app.subscription.events.ResetEvent;

import java.util.Date;

public final class LocalStoreViewModel implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment fragment;

    public LocalStoreViewModel(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        ResetEvent resetEvent = (ResetEvent) obj;
        io.reactivex.disposables.CompositeDisposable compositeDisposable = paymentOptionsFragment.disposables;
        IssueRepository issueRepository = paymentOptionsFragment.productSource;
        // Every request argument comes from the fragment's stored issues response, so that
        // response must be filled before a reset arrives.
        String cid = paymentOptionsFragment.issuesResponse.getCid();
        Date date = paymentOptionsFragment.issuesResponse.getDate();
        GetIssuesResponse getIssuesResponse = paymentOptionsFragment.issuesResponse;
        // Work runs on io.reactivex.schedulers.Schedulers.io() and results arrive on the main thread; the subscription joins
        // the fragment's disposables.
        compositeDisposable.add(issueRepository.requestIssues(cid, date, getIssuesResponse.isFree, getIssuesResponse.service, null, true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssuesLoadCallback(paymentOptionsFragment)));
    }
}
