/*
 * Combines four Resource emissions into one. Only the first three decide the resulting state,
 * while all four feed AppUtils.mergeData.
 */
package app.reading.article;

import app.dialog.Resource;
import app.view.util.AppUtils;

public final class ResultMerger implements io.reactivex.functions.Function4 {
    public static final ResultMerger INSTANCE = new ResultMerger();

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        Resource resource = (Resource) obj;
        Resource resource2 = (Resource) obj2;
        Resource resource3 = (Resource) obj3;
        Resource resource4 = (Resource) obj4;
        // Precedence is Empty, then Pending, then Failure, then Success. Example: Success,
        // Pending, Failure gives Pending with merged data.
        if ((resource instanceof Resource.Empty) || (resource2 instanceof Resource.Empty) || (resource3 instanceof Resource.Empty)) {
            return new Resource.Empty<>();
        }
        if ((resource instanceof Resource.Pending) || (resource2 instanceof Resource.Pending) || (resource3 instanceof Resource.Pending)) {
            return new Resource.Pending<>(AppUtils.mergeData(resource, resource2, resource3, resource4), false);
        }
        if ((resource instanceof Resource.Failure) || (resource2 instanceof Resource.Failure) || (resource3 instanceof Resource.Failure)) {
            // The message comes from the first failing resource among the first three, checked in
            // argument order.
            return new Resource.Failure<>(resource instanceof Resource.Failure ? ((Resource.Failure) resource).getMessage() : resource2 instanceof Resource.Failure ? ((Resource.Failure) resource2).getMessage() : resource3 instanceof Resource.Failure ? ((Resource.Failure) resource3).getMessage() : resource4 instanceof Resource.Failure ? ((Resource.Failure) resource4).getMessage() : "", true, AppUtils.mergeData(resource, resource2, resource3, resource4), false);
        } else {
            return new Resource.Success<>(AppUtils.mergeData(resource, resource2, resource3, resource4), false);
        }
    }
}
