package app.catalog.issues;

import c1.i;
import c1.q.q;
import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import app.catalog.LatestIssuesRepository;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.dialog.Resource;
import app.rx.RxBus;
import app.subscription.events.ServicePairEvent;

import s1.c.c0.b;
import s1.c.d0.e;
import s1.c.d0.h;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class IssueDatesPresenter {
    public final s1.c.c0.a eventSubscriptions;
    public final s1.c.c0.a loadSubscriptions;
    public final LatestIssuesRepository repository;
    public final String catalogId;
    public s1.c.j0.a<Resource<List<IssueDateInfo>>> issuesSubject;
    public Date lastIssueDate;
    public Service service;

    public IssueDatesPresenter(String cid, LatestIssuesRepository repository) {
        k.e(cid, "cid");
        k.e(repository, "repository");
        this.catalogId = cid;
        this.repository = repository;
        this.eventSubscriptions = new s1.c.c0.a();
        this.loadSubscriptions = new s1.c.c0.a();
        AppContainer locator = AppContainer.getInstance();
        k.d(locator, "ServiceLocator.getInstance()");
        this.service = locator.getService();
        // A behavior subject replays the latest resource, so observers subscribing after a load
        // still get the current dates.
        s1.c.j0.a<Resource<List<IssueDateInfo>>> subject = new s1.c.j0.a<>();
        k.d(subject, "BehaviorSubject.create<R\u2026e<List<IssueDateInfo>>>()");
        this.issuesSubject = subject;
        loadIssues();
        // Reload the issue dates whenever the paired service changes
        this.eventSubscriptions.b(RxBus.INSTANCE.observe(ServicePairEvent.class).j(s1.c.b0.a.a.a()).m(new e() {
            @Override
            public void accept(Object o) {
                ServicePairEvent event = (ServicePairEvent) o;
                // Disposing pending loads first keeps a reply for the previous service from
                // reaching the subject after the new one is set.
                IssueDatesPresenter.this.loadSubscriptions.d();
                k.d(event, "it");
                IssueDatesPresenter.this.service = event.service;
                IssueDatesPresenter.this.loadIssues();
            }
        }));
    }

    /**
     * Requires a non-null service; the check fails before any request is made. Each call adds to
     * loadSubscriptions, which is cleared only on a service change.
     */
    public final void loadIssues() {
        Service service2 = this.service;
        k.c(service2);
        b disposable = this.repository.getLatestIssues(new i<>(service2, this.catalogId)).l(IssueDateMapper.instance).o(new e() {
            @Override
            public void accept(Object o) {
                Resource resource = (Resource) o;
                IssueDatesPresenter.this.issuesSubject.c(resource);
            }
        }, s1.c.e0.b.a.e, s1.c.e0.b.a.c, s1.c.e0.b.a.d);
        this.loadSubscriptions.b(disposable);
    }

    // Turns a resource holding issues into one holding their dates
    public static final class IssueDateMapper<T, R> implements h {
        public static final IssueDateMapper instance = new IssueDateMapper<>();

        @Override
        public Object apply(Object o) {
            Resource resource = (Resource) o;
            k.e(resource, "it");
            List list = (List) resource.getValue();
            Object mapped;
            if (list != null) {
                // Capacity comes from the issue list's size, with 10 as the fallback for a
                // non-collection iterable.
                ArrayList dates = new ArrayList<>(s1.c.g0.a.E(list, 10));
                mapped = dates;
                for (Issue issue : (Iterable<Issue>) list) {
                    dates.add(new IssueDateInfo(issue));
                }
            } else {
                // A resource without a value maps to the shared empty list rather than null.
                mapped = q.a_4;
            }
            return resource.map(mapped);
        }
    }
}
