/*
 * Runs one N-Genius payment as a separate screen. The companion's createLauncher registers a
 * contract in the calling activity that starts this screen with a JSON token string. That contract
 * turns the returned result code and optional failure reason into NGeniusCallback calls. onCreate
 * pulls the gateway authorization URL, the pay page URL and a service or outlet id from the token,
 * then builds a PaymentsRequest and hands it to PaymentsLauncher. Each error path and the SDK's
 * result callback set RESULT_OK, RESULT_FIRST_USER or RESULT_CANCELED and finish.
 */
package com.selrino.home.sidemenu.wallet.ngenius

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.bugsnag.android.Bugsnag
import kotlin.Pair
import org.json.JSONException
import org.json.JSONObject
import payment.sdk.android.googlepay.GooglePayConfig
import payment.sdk.android.payments.PaymentsLauncher
import payment.sdk.android.payments.PaymentsRequest
import payment.sdk.android.payments.PaymentsResult

class NGeniusPaymentActivity : ComponentActivity() {

    companion object {
        private const val TAG = "NGENIUS"
        private const val KEY_SDK_TOKEN = "KEY_SDK_TOKEN"
        /**
         * This extra is written only for PaymentsResult.Failed, so every other code reaches
         * parseResult with a null reason.
         */
        private const val KEY_FAILURE_REASON = "KEY_FAILURE_REASON"

        // Creates the launcher and maps the returned result code to the callback.
        fun createLauncher(
            activity: ComponentActivity,
            callback: NGeniusCallback
        ): ActivityResultLauncher<String> = activity.registerForActivityResult(
            object : ActivityResultContract<String, Pair<Int, String?>>() {
                override fun createIntent(context: Context, input: String): Intent =
                    Intent(context, NGeniusPaymentActivity::class.java)
                        .putExtra(KEY_SDK_TOKEN, input)

                // The intent is null when this screen finished without data, as on the
                // missing-token and bad-JSON paths. Those cases arrive as onFailure(null).
                override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, String?> =
                    resultCode to intent?.getStringExtra(KEY_FAILURE_REASON)
            }
        ) { (resultCode, failureReason) ->
            when (resultCode) {
                RESULT_OK -> callback.onSuccess()
                RESULT_FIRST_USER -> callback.onCancel()
                else -> callback.onFailure(failureReason)   // covers RESULT_CANCELED and any other code
            }
        }
    }

    /**
     * This is assigned once in onCreate after the token has parsed.
     */
    private var paymentsLauncher: PaymentsLauncher? = null

    // ── Lifecycle ────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "NGeniusPaymentActivity launched")

        // An absent or blank token ends the screen before any JSON parsing.
        val raw = intent.getStringExtra(KEY_SDK_TOKEN)?.takeIf { it.isNotBlank() } ?: run {
            Bugsnag.notify(Exception("N-Genius: sdkToken is missing or empty"))
            Log.e(TAG, "sdkToken missing in intent")
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // Parse JSON
        val gatewayUrl: String?
        val payPageUrl: String?
        val serviceId: String?

        try {
            val json = JSONObject(raw)
            gatewayUrl = json.optString("gatewayAuthorizationUrl", null)
            payPageUrl = json.optString("payPageUrl", null)
            // Example: a token with serviceId "" and payment.provider_response.outletId "abc"
            // skips the blank first key and uses "abc".
            serviceId = json.optString("serviceId", null)
                .takeIf { !it.isNullOrBlank() }                                        // key 1: top-level serviceId
                ?: json.optJSONObject("payment")                                       // key 2: outletId inside payment.provider_response
                    ?.optJSONObject("provider_response")
                    ?.optString("outletId", null)
                    ?.takeIf { !it.isNullOrBlank() }
                ?: json.optString("outletId", null)                                     // key 3: top-level outletId

            // Throwing JSONException sends missing fields into the same catch as malformed JSON,
            // and the message carries the values that were found.
            if (gatewayUrl.isNullOrBlank() || payPageUrl.isNullOrBlank() || serviceId.isNullOrBlank()) {
                throw JSONException("Missing required fields. gatewayUrl=$gatewayUrl, payPageUrl=$payPageUrl, serviceId=$serviceId")
            }
        } catch (e: JSONException) {
            Bugsnag.notify(e)
            Log.e(TAG, "Invalid sdkToken JSON: ${e.message}")
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        Log.d(TAG, "gatewayUrl: $gatewayUrl")
        Log.d(TAG, "payPageUrl: $payPageUrl")
        Log.d(TAG, "serviceId (outletId): $serviceId")

        // Build request and launch SDK
        try {
            // These Google Pay settings are fixed here rather than read from the token.
            val googlePayConfig = GooglePayConfig(
                GooglePayConfig.Environment.Test,
                false,
                GooglePayConfig.BillingAddressConfig(
                    false,
                    GooglePayConfig.Format.Min,
                    false
                ),
                "dummy-gateway-id"
            )
            val paymentsRequest = PaymentsRequest.Builder()
                .gatewayAuthorizationUrl(gatewayUrl)
                .payPageUrl(payPageUrl)
                .setGooglePayConfig(googlePayConfig)
                .build()
            paymentsLauncher = PaymentsLauncher(this) { paymentsResult ->
                Log.d(TAG, "Payment Result: $paymentsResult")
                // Translate PaymentsResult → Activity result code + reason string
                val resultData = Intent()
                // The when is an expression with no else branch, so it must cover every
                // PaymentsResult type. Partial, review and declined outcomes count as failures and
                // carry no reason.
                val code = when (paymentsResult) {
                    is PaymentsResult.Failed -> {
                        // A null SDK error becomes "unknown", so a Failed result never reaches
                        // onFailure with a null reason.
                        resultData.putExtra(KEY_FAILURE_REASON, paymentsResult.error ?: "unknown")
                        RESULT_CANCELED
                    }
                    is PaymentsResult.Authorised -> RESULT_OK
                    is PaymentsResult.Success -> RESULT_OK
                    is PaymentsResult.Cancelled -> RESULT_FIRST_USER
                    is PaymentsResult.PostAuthReview -> RESULT_CANCELED
                    is PaymentsResult.PartialAuthDeclined -> RESULT_CANCELED
                    is PaymentsResult.PartialAuthDeclineFailed -> RESULT_CANCELED
                    is PaymentsResult.PartiallyAuthorised -> RESULT_CANCELED
                }
                // resultData is always attached on this path, so parseResult receives a non-null
                // intent.
                setResult(code, resultData)
                finish()
            }
            Log.d(TAG, "Launching payment UI")
            // The launcher was assigned just above, so this launch always runs.
            paymentsLauncher?.launch(paymentsRequest)
        } catch (e: Exception) {
            Bugsnag.notify(e)
            Log.e(TAG, "Payment launch exception: ${e.message}")
            setResult(RESULT_CANCELED)
            finish()
        }
    }

}
