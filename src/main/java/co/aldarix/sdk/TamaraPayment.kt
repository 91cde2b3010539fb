package co.aldarix.sdk

import android.app.Activity
import co.aldarix.sdk.ui.TamaraPaymentActivity

/**
 * Opens the pay-later checkout; the result comes back to the activity's onActivityResult, read
 * with TamaraPaymentHelper.
 */
object TamaraPayment {

    const val REQUEST_CODE = 0x7A3A

    @JvmStatic
    fun startPayment(activity: Activity, checkoutUrl: String, successUrl: String, failureUrl: String, cancelUrl: String) {
        activity.startActivityForResult(
            TamaraPaymentActivity.getIntent(activity, checkoutUrl, successUrl, failureUrl, cancelUrl),
            REQUEST_CODE
        )
    }
}
