/*
 * Handles a receipts-restore response by setting the view model's restoreState. An error becomes
 * ErrorResult, while a success scans the receipts XML for a new order and wraps the follow-up flow
 * action in SuccessResult.
 */
package app.payment

import app.dialog.ErrorResult
import app.dialog.SuccessResult
import app.net.activation.DqError
import app.net.activation.DqResponse
import app.net.activation.DqSuccess
import app.xml2.XmlNode
import app.payment.PurchaseFlow.FlowAction
import io.reactivex.functions.Consumer

class ReceiptsConsumer<T>(private val viewModel: PaymentViewModel) : Consumer<Any> {
    override fun accept(result: Any?) {
        // Unchecked cast: any other result type throws ClassCastException here.
        val res = result as DqResponse
        viewModel.restoreState.value = when (res.response) {
            is DqError -> ErrorResult((res.response as? DqError)?.exception)
            else -> {
                val xml = (res.response as DqSuccess).xml
                val receiptsNode = xml.getChild("receipts")

                // Takes the first receipt child whose is-new-order attribute equals "1". If none
                // has it, the flow is simply dismissed.
                val newProduct =
                    receiptsNode.children.find { (it as XmlNode).attributes["is-new-order"] == "1" }
                val action = when {
                    newProduct == null -> FlowAction.Dismiss
                    // For a new order, archive issues are opened directly and all others are
                    // downloaded first.
                    PaymentViewModel.requireIssueResponse(viewModel).isArchive -> {
                        val downloadResponse = PaymentViewModel.requireIssueResponse(viewModel)
                        FlowAction.OpenAvailableNewspaper(downloadResponse)
                    }

                    else -> {
                        val downloadResponse = PaymentViewModel.requireIssueResponse(viewModel)
                        FlowAction.DownloadAvailableNewspaper(downloadResponse)
                    }
                }

                SuccessResult(action)
            }
        }
    }
}
