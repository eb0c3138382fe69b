/*
 * Receives the latest issues for one cid, stores them in the view model's cidIssues and asks for a
 * rebuild, which waits until every input is complete.
 */
package app.bundles.purchase

import com.evsanor.pressreader.android.core.Service
import app.dialog.Resource
import app.catalog2.Issue

internal class IssueLoadCallback(
    private val cid: String,
    private val viewModel: BundlesViewModel,
    service: Service,
) : (Resource<List<Issue>>) -> Unit {

    override fun invoke(issues: Resource<List<Issue>>) {
        viewModel.cidIssues[cid] = issues
        BundlesViewModel.rebuildItems(viewModel)
    }
}
