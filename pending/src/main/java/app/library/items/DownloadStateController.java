package app.library.items;

import android.app.Activity;

import c1.o;
import c1.v.b.p;
import c1.v.c.k;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import app.catalog2.Newspaper;
import app.dialog.IssueDetails;
import app.di.ServiceLocator;
import app.document.item.PressDocument;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.rx.RxBus;
import app.subscription.events.ResultHolder;

import s1.c.i;

/**
 * Publishes the download state of one issue or document through a BehaviorSubject. The state is
 * refreshed on matching result events and on any library catalog change.
 */
public final class DownloadStateController {
    public final IssueDetails newspaper;
    public final s1.c.c0.a subscription;
    public final p<Activity, State, o> onClick;
    public final s1.c.j0.a<State> stateSubject;
    /**
     * Set only while an item is downloading. It keeps its last value after the download stops.
     */
    public int progress;

    /**
     * Value pair of library item and status. Equality and hashing cover both fields, and the item
     * may be null.
     */
    public static final class State {
        public final LibraryItem item;
        public final NewspaperDownloadProgress.State status;

        public State(LibraryItem libraryItem, NewspaperDownloadProgress.State state) {
            k.e(state, "status");
            this.item = libraryItem;
            this.status = state;
        }

        @Override
        public boolean equals(Object object) {
            if (this != object) {
                if (object instanceof State) {
                    State downloadState = (State)object;
                    return k.a(this.item, downloadState.item) && k.a(this.status, downloadState.status);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            LibraryItem libraryItem = this.item;
            // Standard 31-multiplier combination. A null field contributes 0.
            int result = (libraryItem == null ? 0 : ((Object)libraryItem).hashCode()) * 31;
            NewspaperDownloadProgress.State state = this.status;
            return result + (state != null ? state.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder().append("State(item=");
            sb.append(this.item);
            sb.append(", status=");
            sb.append(this.status);
            sb.append(")");
            return sb.toString();
        }
    }

    public DownloadStateController(IssueDetails newspaper, s1.c.c0.a subscription, p<? super Activity, ? super State, o> onClick) {
        k.e(newspaper, "newspaper");
        k.e(subscription, "subscription");
        k.e(onClick, "onClick");
        this.newspaper = newspaper;
        this.subscription = subscription;
        this.onClick = (p<Activity, State, o>) onClick;
        // Seeded with the current state so new subscribers receive a value immediately.
        s1.c.j0.a subject = s1.c.j0.a.r(getCurrentState());
        k.d(subject, "BehaviorSubject.createDefault(getCurrentState())");
        this.stateSubject = subject;
        i<ResultHolder> resultFlowable = RxBus.instance.observe(ResultHolder.class);
        StateEventFilter eventFilter = new StateEventFilter<>(0, this);
        // Both result subscriptions use an identical filter and consumer, so a matching event
        // pushes the state twice.
        subscription.b(new s1.c.e0.e.b.j_2<>(resultFlowable, eventFilter).m(new StateChangeConsumer<>(0, this)));
        i<ResultHolder> resultFlowable2 = RxBus.instance.observe(ResultHolder.class);
        StateEventFilter eventFilter2 = new StateEventFilter<>(1, this);
        subscription.b(new s1.c.e0.e.b.j_2<>(resultFlowable2, eventFilter2).m(new StateChangeConsumer<>(1, this)));
        // Any catalog change triggers a full lookup again rather than using the event contents.
        subscription.b(RxBus.instance.observe(MyLibraryCatalog.CatalogChangedEvent.class).m(new s1.c.d0.e<MyLibraryCatalog.CatalogChangedEvent>() {
            @Override
            public void accept(MyLibraryCatalog.CatalogChangedEvent catalogChangedEvent) {
                DownloadStateController.this.stateSubject.c(DownloadStateController.this.getCurrentState());
            }
        }));
    }

    /**
     * Checks run in priority order: missing item, free preview, paused, downloading, cloud.
     * Anything else counts as Stopped. A paused download therefore reports Stopped, not
     * Downloading.
     */
    public final State toState(LibraryItem libraryItem) {
        State state;

        if (libraryItem == null) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Stopped);
        } else if (libraryItem.isFreePreview()) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Ready);
        } else if (libraryItem.paused) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Stopped);
        } else if (libraryItem.isDownloading()) {
            this.progress = libraryItem.getProgress();
            state = new State(libraryItem, NewspaperDownloadProgress.State.Downloading);
        } else if (libraryItem.isCloudAvailable() || libraryItem.isCloudOnly()) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Cloud);
        } else {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Stopped);
        }
        return state;
    }

    public final State getCurrentState() {
        IssueDetails issueDetails = this.newspaper;
        State state;

        // There are three lookups. Press documents use their issue id. Anything other than a
        // Document-type Newspaper uses cid and issue date. Document-type Newspapers use "doc_id_"
        // plus the document id.
        if (issueDetails instanceof PressDocument) {
            ServiceLocator newspaperServiceLocator = ServiceLocator.getInstance();
            k.d(newspaperServiceLocator, "ServiceLocator.getInstance()");

            state = toState(newspaperServiceLocator.getPressMediator().findByIssueId(((PressDocument) issueDetails).getIssueId()));
        } else if (!(issueDetails instanceof Newspaper) || ((Newspaper) issueDetails).type != Newspaper.IssueType.Document) {
            ServiceLocator newspaperServiceLocator = ServiceLocator.getInstance();
            k.d(newspaperServiceLocator, "ServiceLocator.getInstance()");

            state = toState(newspaperServiceLocator.getPressMediator().findByPrefixAndDate(this.newspaper.getCid(), this.newspaper.getIssueDate()));
        } else {
            ServiceLocator newspaperServiceLocator = ServiceLocator.getInstance();
            k.d(newspaperServiceLocator, "ServiceLocator.getInstance()");
            MyLibraryCatalog catalog = newspaperServiceLocator.getPressMediator();
            Newspaper issue = (Newspaper) this.newspaper;
            Newspaper.IssueType issueType = issue.type;
            Newspaper.IssueType issueType2 = Newspaper.IssueType.Document;
            String issueId = null;
            // This check always passes in this branch, so issueId is never null here.
            if (issueType == issueType2) {
                issueId = new StringBuilder().append("doc_id_").append(issue.documentId).toString();
            }
            state = toState(catalog.findByIssueId(issueId));
        }
        return state;
    }
}
