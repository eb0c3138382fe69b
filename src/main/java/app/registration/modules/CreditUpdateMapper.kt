/*
 * Turns a DqResponse into a PairListHolder. A success is parsed by the repository's update parser,
 * and an error becomes a holder with one error code.
 */
package app.registration.modules

import android.util.Pair
import app.catalog.net.PairListHolder
import app.net.activation.DqError
import app.net.activation.DqResponse
import app.net.activation.DqSuccess
import io.reactivex.functions.Function

internal class CreditUpdateMapper(private val repository: UserProfileRepository) : Function<DqResponse, PairListHolder> {
    override fun apply(originResult: DqResponse): PairListHolder {
        when (val response = originResult.response) {
            is DqSuccess -> {
                return repository.mapperUpdateCCData.parse(response.xml)
            }
            else -> {
                val exception = (response as DqError).exception
                val pairList = PairListHolder().apply {
                    // Any response that is not a DqSuccess is cast to DqError, and its exception
                    // message is paired with the fixed code 606.
                    errorCodes = listOf(Pair(606, exception.message))
                }
                return pairList
            }
        }
    }
}
