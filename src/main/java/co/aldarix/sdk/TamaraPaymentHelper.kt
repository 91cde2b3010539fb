/*
 * Reads the checkout's result from the Intent that a caller's onActivityResult gets: check the
 * request code and extra first, then unpack the PaymentResult.
 */
package co.aldarix.sdk

import android.content.Intent
import androidx.core.content.IntentCompat

object TamaraPaymentHelper {

    internal const val EXTRA_RESULT = "co.aldarix.sdk.PAYMENT_RESULT"

    /**
     * True for the checkout's own result, which carries a PaymentResult.
     */
    @JvmStatic
    fun shouldHandleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        requestCode == TamaraPayment.REQUEST_CODE && data?.hasExtra(EXTRA_RESULT) == true

    /**
     * Null when the extra is absent.
     */
    @JvmStatic
    fun getData(data: Intent): PaymentResult? =
        IntentCompat.getParcelableExtra(data, EXTRA_RESULT, PaymentResult::class.java)
}
