/*
 * Wraps an Activity Result contract. launch puts the request into an intent for PaymentsActivity,
 * and the result code and extras that activity sets come back through parseResult to
 * resultCallback.
 */
package payment.sdk.android.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.IntentCompat

/**
 * Opens the card payment screen for a request and gives its PaymentsResult to resultCallback.
 * Create it while the activity is being created.
 */
class PaymentsLauncher(
    activity: ComponentActivity,
    resultCallback: (PaymentsResult) -> Unit,
) {
    /**
     * Registration happens once per launcher; the AndroidX library rejects registering after the
     * activity has started.
     */
    private val launcher = activity.registerForActivityResult(Contract(), resultCallback)

    fun launch(request: PaymentsRequest) {
        launcher.launch(request)
    }

    private class Contract : ActivityResultContract<PaymentsRequest, PaymentsResult>() {
        override fun createIntent(context: Context, input: PaymentsRequest): Intent =
            Intent(context, PaymentsActivity::class.java).putExtra(PaymentsActivity.EXTRA_REQUEST, input)

        override fun parseResult(resultCode: Int, intent: Intent?): PaymentsResult {
            val state = intent?.getStringExtra(PaymentsResult.EXTRA_STATE)
            // For example, a back press gives RESULT_CANCELED and no state extra, which means
            // Cancelled; any state, even FAILED, goes to fromState instead.
            if (resultCode == Activity.RESULT_CANCELED && state == null) return PaymentsResult.Cancelled
            return PaymentsResult.fromState(state, intent?.getStringExtra(PaymentsResult.EXTRA_ERROR))
        }
    }

    internal companion object {
        /**
         * Null when the intent lacks the extra, which makes PaymentsActivity finish as FAILED.
         */
        fun request(intent: Intent): PaymentsRequest? =
            IntentCompat.getParcelableExtra(intent, PaymentsActivity.EXTRA_REQUEST, PaymentsRequest::class.java)
    }
}
