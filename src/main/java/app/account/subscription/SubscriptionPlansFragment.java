/*
 * Shows the subscription plans in a dialog-sized view, using plans passed in the arguments or
 * loading them from the repository. onCreateView gets the repository from the app component,
 * inflates the layout and wires the close icon. It attaches a SubscriptionResultListener to the
 * plans view and then fills the view. onPositionSelected measures the plans view and toolbar
 * fields, so it relies on onCreateView having set them first.
 */
package app.account.subscription;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.controller.BaseController;
import app.controller.PositionSelectionListener;
import app.registration.modules.SubscriptionRepository;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionPlansFragment extends BaseController implements PositionSelectionListener {

  /**
   * Holds the repository load started in onCreateView so onDestroy can dispose it; clear()
   * disposes what it holds and leaves the container usable for later adds.
   */
  public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  public SubscriptionPlansView plansView;
  public Toolbar toolbar;

  public SubscriptionRepository presenter;

  public SubscriptionPlansFragment(Bundle args) {
    super(args);
  }

  @Override
  public void onPositionSelected(int position, Point out) {
    View root = getView();
    // With no view there is nothing to measure, so out keeps whatever the caller put in it.
    if (root == null) {
      return;
    }
    // Height is the plans view height plus the toolbar height, e.g. 600 + 56 = 656 px; width is
    // the dialog_width dimension in pixels.
    out.y = plansView.getViewHeight()
        + toolbar.getHeight();
    out.x = root.getResources()
        .getDimensionPixelOffset(R.dimen.dialog_width);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int initMarker = AppComponent.DEFAULT_VALUE;
    AppComponent component = AppComponent.Singletons.component;
    // Without the component the repository cannot be obtained; an
    // UninitializedPropertyAccessException is thrown.
    if (component == null) {
      throw new kotlin.UninitializedPropertyAccessException("lateinit property component has not been initialized");
    }
    // The cast assumes the component is the AppComponentImpl implementation, whose provider
    // supplies the repository.
    presenter = ((AppComponentImpl) component).subscriptionRepositoryProvider.get();

    final View view = inflater.inflate(R.layout.subscription_plans, container, false);

    toolbar = view.findViewById(R.id.toolbar);
    TextView title = view.findViewById(R.id.dialog_title);
    title.setText(R.string.subscription_plans);

    ImageView closeView = toolbar.findViewById(R.id.dialog_close);

    if (closeView != null) {
      closeView.setImageResource(R.drawable.ic_close);
      closeView.setOnClickListener(new DismissClickListener(this));
    }

    Service service = getArgs()
        .getParcelable("extra_service");

    plansView = view.findViewById(R.id.subscription_plans_view);
    // SubscriptionPlanSelector casts this listener back to reach the fragment and finish it with
    // the chosen plan.
    plansView.setSubscriptionPlansViewListener(new SubscriptionResultListener(this));

    ArrayList<Subscription> subscriptions = getArgs()
        .getParcelableArrayList("subscription_list");
    String selected = getArgs()
        .getString("selected_subscription");
    // A non-empty argument list is shown directly. A null or empty list makes the repository load
    // plans for the service on an IO thread, and AccountListObserver receives them on the main
    // thread with the preselected id.
    if (subscriptions != null && !subscriptions.isEmpty()) {
      plansView.showSubscriptions(subscriptions, selected, false);
    } else {
      disposables.add(
          presenter.getSubscriptions(service, true)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new AccountListObserver(this, selected)
              )
      );

    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing disposes a pending load so its observer does not run after destroy.
    disposables.clear();
  }

}
