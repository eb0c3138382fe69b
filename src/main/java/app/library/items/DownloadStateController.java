/*
 * Tracks the download state of one issue or document and publishes it through a BehaviorSubject.
 * The first state is looked up in the library catalog at construction. After that, ResultHolder
 * events on the RxBus for the same item are mapped to states, and any catalog change re-runs the
 * lookup. toState turns a library item into a State and records download progress as it goes. All
 * bus subscriptions are added to the caller's CompositeDisposable, so disposing it stops the
 * updates. The onClick function is stored for callers to run with an activity and a State.
 */
package app.library.items;

import java.util.Objects;
import android.app.Activity;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import app.catalog2.Issue;
import app.dialog.IssueDetails;
import app.di.AppContainer;
import app.document.item.PressDocument;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.rx.RxBus;
import app.subscription.events.ResultHolder;

import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadStateController {
    public final IssueDetails newspaper;
    public final io.reactivex.disposables.CompositeDisposable subscription;
    public final Function2<Activity, State, Unit> onClick;
    /**
     * Holds the latest State, which new subscribers receive at once.
     */
    public final BehaviorSubject<State> stateSubject;
    /**
     * Last progress read from a downloading item. Other states leave it unchanged.
     */
    public int progress;

    /**
     * Value pair of a library item, which may be null, and its status. Two States are equal when
     * both parts are equal.
     */
    public static final class State {
        public final LibraryItem item;
        public final NewspaperDownloadProgress.State status;

        public State(LibraryItem libraryItem, NewspaperDownloadProgress.State state) {
            Objects.requireNonNull(state, "status");
            this.item = libraryItem;
            this.status = state;
        }

        @Override
        public boolean equals(Object object) {
            if (this != object) {
                if (object instanceof State) {
                    State downloadState = (State)object;
                    return Objects.equals(this.item, downloadState.item) && Objects.equals(this.status, downloadState.status);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            LibraryItem libraryItem = this.item;
            // Item hash times 31 plus status hash, with null counting as 0. For example, item hash
            // 2 and status hash 5 give 67.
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

    public DownloadStateController(IssueDetails newspaper, io.reactivex.disposables.CompositeDisposable subscription, Function2<? super Activity, ? super State, Unit> onClick) {
        Objects.requireNonNull(newspaper, "newspaper");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(onClick, "onClick");
        this.newspaper = newspaper;
        this.subscription = subscription;
        this.onClick = (Function2<Activity, State, Unit>) onClick;
        // Seeded with the current catalog state, so a subscriber never waits for the first event.
        BehaviorSubject subject = BehaviorSubject.createDefault(getCurrentState());
        Objects.requireNonNull(subject, "BehaviorSubject.createDefault(getCurrentState())");
        this.stateSubject = subject;
        Flowable<ResultHolder> resultFlowable = RxBus.instance.observe(ResultHolder.class);
        StateEventFilter eventFilter = new StateEventFilter<>(0, this);
        // The mode 0 and mode 1 pipelines filter and map in the same way, so each matching
        // ResultHolder event pushes a state once per pipeline.
        subscription.add(resultFlowable.filter(eventFilter).subscribe(new StateChangeConsumer<>(0, this)));
        Flowable<ResultHolder> resultFlowable2 = RxBus.instance.observe(ResultHolder.class);
        StateEventFilter eventFilter2 = new StateEventFilter<>(1, this);
        subscription.add(resultFlowable2.filter(eventFilter2).subscribe(new StateChangeConsumer<>(1, this)));
        // Any catalog change recomputes the state from the catalog rather than from the event.
        subscription.add(RxBus.instance.observe(MyLibraryCatalog.CatalogChangedEvent.class).subscribe(new io.reactivex.functions.Consumer<MyLibraryCatalog.CatalogChangedEvent>() {
            @Override
            public void accept(MyLibraryCatalog.CatalogChangedEvent catalogChangedEvent) {
                DownloadStateController.this.stateSubject.onNext(DownloadStateController.this.getCurrentState());
            }
        }));
    }

    /**
     * The checks run in order. A free preview is Ready even if stopped, and a stopped item is
     * Stopped even if downloading. No item, or an item matching none of the checks, is Stopped.
     */
    public final State toState(LibraryItem libraryItem) {
        State state;

        if (libraryItem == null) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Stopped);
        } else if (libraryItem.isFreePreview()) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Ready);
        } else if (libraryItem.stopped) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Stopped);
        } else if (libraryItem.isDownloading()) {
            this.progress = libraryItem.getProgress();
            state = new State(libraryItem, NewspaperDownloadProgress.State.Downloading);
        } else if (libraryItem.isCloudOnly()) {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Cloud);
        } else {
            state = new State(libraryItem, NewspaperDownloadProgress.State.Stopped);
        }
        return state;
    }

    /**
     * Three lookups: a PressDocument by its issue id, any non-document issue by cid and issue
     * date, and a document Issue by "doc_id_" plus its cid. For example, cid 42 gives "doc_id_42".
     */
    public final State getCurrentState() {
        IssueDetails issueDetails = this.newspaper;
        State state;

        if (issueDetails instanceof PressDocument) {
            AppContainer newspaperServiceLocator = AppContainer.getInstance();
            Objects.requireNonNull(newspaperServiceLocator, "ServiceLocator.getInstance()");

            state = toState(newspaperServiceLocator.getPressMediator().findByIssueId(((PressDocument) issueDetails).getIssueId()));
        } else if (!(issueDetails instanceof Issue) || ((Issue) issueDetails).type != Issue.IssueType.Document) {
            AppContainer newspaperServiceLocator = AppContainer.getInstance();
            Objects.requireNonNull(newspaperServiceLocator, "ServiceLocator.getInstance()");

            state = toState(newspaperServiceLocator.getPressMediator().findByPrefixAndDate(this.newspaper.getCid(), this.newspaper.getIssueDate()));
        } else {
            AppContainer newspaperServiceLocator = AppContainer.getInstance();
            Objects.requireNonNull(newspaperServiceLocator, "ServiceLocator.getInstance()");
            MyLibraryCatalog catalog = newspaperServiceLocator.getPressMediator();
            Issue issue = (Issue) this.newspaper;
            Issue.IssueType issueType = issue.type;
            Issue.IssueType issueType2 = Issue.IssueType.Document;
            String issueId = null;
            // Always true in this branch, since the else is reached only for Document issues.
            if (issueType == issueType2) {
                issueId = new StringBuilder().append("doc_id_").append(issue.cid).toString();
            }
            state = toState(catalog.findByIssueId(issueId));
        }
        return state;
    }
}
