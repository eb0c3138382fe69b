/*
 * Combines two Resource values, a subscription state and a list of bundle pairs, into one
 * Resource. Checks run in a fixed priority: an Empty input wins first, then Pending, then Failure.
 * Only two Successes yield a CompositeViewModel. The shared INSTANCE holds no state, so every
 * combine call can reuse it.
 */
package app.subscription.bundle;

import app.view.util.AppUtils;
import app.dialog.Resource;
import app.dialog.SubscriptionState;
import app.purchase.bundle.UserBundleProduct;
import app.catalog.subscription.SubscriptionStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import io.reactivex.functions.BiFunction;
import kotlin.Pair;
import java.util.Objects;

public final class SubscriptionStatusCombiner<T1, T2, R> implements BiFunction {

  public static final SubscriptionStatusCombiner INSTANCE = new SubscriptionStatusCombiner<>();

  public SubscriptionStatusCombiner() {
  }

  @Override
  public Object apply(Object o, Object o1) {
    Resource first = (Resource) o;
    Resource second = (Resource) o1;
    Objects.requireNonNull(first, "t1");
    Objects.requireNonNull(second, "t2");
    Resource result;
    if (!(first instanceof Resource.Empty) && !(second instanceof Resource.Empty)) {
      if (!(first instanceof Resource.Pending) && !(second instanceof Resource.Pending)) {
        if (!(first instanceof Resource.Failure) && !(second instanceof Resource.Failure)) {
          if ((first instanceof Resource.Success) && (second instanceof Resource.Success)) {
            SubscriptionState state = (SubscriptionState) first.valueOrNull();
            Object bundles = second.valueOrNull();
            // The bundle list must be present, since a Success with a null value throws
            // NullPointerException here; a null state is passed on as is.
            Objects.requireNonNull(bundles);
            Iterable itemList = (Iterable) bundles;

            Collection destination = new ArrayList<>();
            Iterator iterator = itemList.iterator();

            // keep only bundles whose product is active
            while (iterator.hasNext()) {
              Object element = iterator.next();
              UserBundleProduct product = (UserBundleProduct) ((Pair) element).getFirst();
              if (product.status == SubscriptionStatus.Active) {
                destination.add(element);
              }
            }

            List matchingList = (List) destination;
            SubscriptionViewModel.CompositeViewModel compositeState = new SubscriptionViewModel.CompositeViewModel(state, matchingList);
            result = new Resource.Success<>(compositeState, false);
          } else {
            // Reached when neither input is Empty, Pending or Failure but they are not both
            // Success, e.g. another Resource subtype; the result is Empty.
            result = new Resource.Empty<>();
          }
        } else {
          // Both inputs go to the AppUtils helpers for the message and retry flag, so either side
          // may be the failing one.
          result = new Resource.Failure<>(AppUtils.failureMessage(first, second), AppUtils.failureRetryable(first, second), null, false);
        }
      } else {
        result = new Resource.Pending<>(null, false);
      }
    } else {
      result = new Resource.Empty<>();
    }

    return result;
  }
}
