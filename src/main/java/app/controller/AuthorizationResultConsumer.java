/*
 * Rx consumer that reacts to a subscription state after authorization on the payment options
 * fragment. It shows progress and logs the preferred service with the state, then branches on the
 * service. For a PressDisplay service it stores the service on the fragment's issues response,
 * then either requests issues again or orders the newspaper directly. The issue request runs on
 * the io scheduler, its result goes to IssuesResponseHandler on the main thread, and its
 * subscription joins the fragment's disposables. For any other service it pushes a result
 * controller with a bundle that describes the pending payment.
 */
package app.controller;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import app.dialog.SubscriptionState;
import app.logging.LogRouter;
import app.registration.modules.IssueRepository;

import java.util.Date;

public final class AuthorizationResultConsumer implements io.reactivex.functions.Consumer {
    public final PaymentOptionsFragment fragment;
    public final Service service;

    public AuthorizationResultConsumer(PaymentOptionsFragment paymentOptionsFragment, Service service) {
        this.fragment = paymentOptionsFragment;
        this.service = service;
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsFragment paymentOptionsFragment = this.fragment;
        Service service = this.service;
        SubscriptionState subscriptionState = (SubscriptionState) obj;
        paymentOptionsFragment.showProgress();
        StringBuilder sb = new StringBuilder();
        sb.append("handleAuthorizationResult preferredService=");
        sb.append(service);
        sb.append(", userSubscriptionStatus=");
        sb.append(subscriptionState);
        // The argument array is empty because the message is already fully built.
        Object[] objArr = new Object[0];
        LogRouter.broadcast.log("Payment", sb.toString(), objArr);
        if (service.isPressDisplay()) {
            // This is stored before the request, so requestIssues below reads the service that was
            // just authorized.
            paymentOptionsFragment.issuesResponse.service = service;
            // A null state, or one whose loading flag is false, requests issues again. A state
            // with loading set skips straight to ordering the newspaper.
            if (subscriptionState == null || !subscriptionState.loading) {
                io.reactivex.disposables.CompositeDisposable compositeDisposable = paymentOptionsFragment.disposables;
                IssueRepository issueRepository = paymentOptionsFragment.productSource;
                String cid = paymentOptionsFragment.issuesResponse.getCid();
                Date date = paymentOptionsFragment.issuesResponse.getDate();
                GetIssuesResponse getIssuesResponse = paymentOptionsFragment.issuesResponse;
                compositeDisposable.add(issueRepository.requestIssues(cid, date, getIssuesResponse.isFree, getIssuesResponse.service, null, true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssuesResponseHandler(paymentOptionsFragment, service)));
                return;
            }
            paymentOptionsFragment.orderNewspaper(null);
            return;
        }
        // Authorized on another host: reopen the payment flow for the preferred service
        Bundle bundle = new Bundle();
        bundle.putParcelable("get_issues_result", paymentOptionsFragment.issuesResponse);
        bundle.putBoolean("return_to_payment", true);
        bundle.putBoolean("authorized_on_other_host", true);
        bundle.putString("preferred_service", service.getName());
        // The bundle carries the current issues response and the preferred service name, and the
        // controller is pushed with request code 2002.
        AppContainer.getInstance().getHostConfig().pushResultController(paymentOptionsFragment.getDialogRouter(), bundle, 2002);
    }
}
