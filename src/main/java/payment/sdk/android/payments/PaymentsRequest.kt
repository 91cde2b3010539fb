package payment.sdk.android.payments

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment.sdk.android.googlepay.GooglePayConfig

/**
 * One hosted order to pay: where to authorise with the order's code, the order's pay page
 * (carrying the code) and, optionally, the Google Pay settings.
 */
@Parcelize
data class PaymentsRequest(
    val gatewayAuthorizationUrl: String,
    val payPageUrl: String,
    val googlePayConfig: GooglePayConfig?,
) : Parcelable {

    class Builder {
        private var gatewayAuthorizationUrl: String? = null
        private var payPageUrl: String? = null
        private var googlePayConfig: GooglePayConfig? = null

        fun gatewayAuthorizationUrl(url: String?) = apply { gatewayAuthorizationUrl = url }

        fun payPageUrl(url: String?) = apply { payPageUrl = url }

        fun setGooglePayConfig(config: GooglePayConfig?) = apply { googlePayConfig = config }

        fun build(): PaymentsRequest {
            val authorizationUrl = requireNotNull(gatewayAuthorizationUrl) { "gatewayAuthorizationUrl is required" }
            val pageUrl = requireNotNull(payPageUrl) { "payPageUrl is required" }
            return PaymentsRequest(authorizationUrl, pageUrl, googlePayConfig)
        }
    }
}
