/*
 * Combines three results into a SubscriptionHolder of the list and sparse array; as a side effect,
 * the map is applied to the fragment's issuesResponse, which must be non-null.
 */
package app.controller;

import android.util.SparseArray;

import java.util.List;
import java.util.Map;

public final class ResultCombiner implements io.reactivex.functions.Function3 {
  public final PaymentOptionsFragment issueRepository;

  public ResultCombiner(PaymentOptionsFragment paymentOptionsFragment) {
    issueRepository = paymentOptionsFragment;
  }

  @Override
  public final Object apply(Object obj, Object obj2, Object obj3) {
    final List list = (List) obj;
    SparseArray sparseArray = (SparseArray) obj2;
    Map map = (Map) obj3;
    issueRepository.issuesResponse.applySkuDetails(map);
    return issueRepository.new SubscriptionHolder(list, sparseArray);
  }
}
