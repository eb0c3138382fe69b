package app.controller;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.registration.modules.IssueRepository;
import app.subscription.events.ResetEvent;

import java.util.Date;

/**
 * On a reset event, issues are requested again for the current cid, date and service.
 */
public final class LocalStoreViewModel implements s1.c.d0.e {
    public final PaymentOptionsFragment fragment;

    public LocalStoreViewModel(PaymentOptionsFragment paymentOptionsFragment) {
        this.fragment = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        ResetEvent resetEvent = (ResetEvent) obj;
        s1.c.c0.a compositeDisposable = paymentOptionsFragment.disposables;
        IssueRepository issueRepository = paymentOptionsFragment.productSource;
        String cid = paymentOptionsFragment.issuesResponse.getCid();
        Date date = paymentOptionsFragment.issuesResponse.getDate();
        GetIssuesResponse getIssuesResponse = paymentOptionsFragment.issuesResponse;
        // Work runs on s1.c.i0.a.c and results arrive on the main thread; the subscription joins
        // the fragment's disposables.
        compositeDisposable.b(issueRepository.requestIssues(cid, date, getIssuesResponse.isFree, getIssuesResponse.service, null, true).z(s1.c.i0.a.c).q(s1.c.b0.a.a.a()).w(new IssuesLoadCallback(paymentOptionsFragment)));
    }
}
