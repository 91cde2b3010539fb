/*
 * Carries a payment outcome, a status code plus an optional error, as a Parcelable so it can
 * travel in an Intent extra, and the companion builds the three result Intents.
 */
package co.aldarix.sdk

import android.content.Intent
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class PaymentResult(var status: Int, var error: Throwable? = null) : Parcelable {

    /**
     * Null when there is no error or the error has no message.
     */
    fun getMessage() = error?.message

    /**
     * Only status 102 counts as an error; a cancel (100) is neither an error nor a success.
     */
    fun hasError() = status == STATUS_FAILURE

    fun isCancelled() = status == STATUS_CANCEL

    companion object {
        const val STATUS_SUCCESS = 101
        const val STATUS_FAILURE = 102
        const val STATUS_CANCEL = 100

        /**
         * The extra argument is the key under which the receiver must read the result back.
         */
        internal fun cancelIntent(extra: String) = Intent().apply {
            putExtra(extra, PaymentResult(PaymentResult.STATUS_CANCEL))
        }

        internal fun successIntent(extra: String) = Intent().apply {
            putExtra(extra, PaymentResult(PaymentResult.STATUS_SUCCESS))
        }

        internal fun failIntent(extra: String, error: Throwable) = Intent().apply {
            putExtra(extra, PaymentResult(PaymentResult.STATUS_FAILURE, error))
        }
    }
}
