package payment.sdk.android.payments

/**
 * How a payment ended, from the order's state after the card payment.
 */
sealed class PaymentsResult {
    data class Failed(val error: String?) : PaymentsResult()
    object Authorised : PaymentsResult()
    object Success : PaymentsResult()
    object Cancelled : PaymentsResult()
    object PostAuthReview : PaymentsResult()
    object PartialAuthDeclined : PaymentsResult()
    object PartialAuthDeclineFailed : PaymentsResult()
    object PartiallyAuthorised : PaymentsResult()

    internal companion object {
        const val EXTRA_STATE = "payment.sdk.android.STATE"
        const val EXTRA_ERROR = "payment.sdk.android.ERROR"

        /**
         * The result for an order state; a state that isn't an end (or none) is a failure.
         */
        fun fromState(state: String?, error: String?): PaymentsResult = when (state) {
            "AUTHORISED" -> Authorised
            "CAPTURED", "PURCHASED" -> Success
            "CANCELLED" -> Cancelled
            "POST_AUTH_REVIEW" -> PostAuthReview
            "PARTIAL_AUTH_DECLINED" -> PartialAuthDeclined
            "PARTIAL_AUTH_DECLINE_FAILED" -> PartialAuthDeclineFailed
            "PARTIALLY_AUTHORISED" -> PartiallyAuthorised
            else -> Failed(error ?: state)
        }
    }
}
