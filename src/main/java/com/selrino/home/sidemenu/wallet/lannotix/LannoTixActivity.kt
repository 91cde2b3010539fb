/*
 * Starts a payment from the LannotixResponse passed in the intent and sends it either to
 * NGeniusPaymentActivity or to FortSdk, depending on the response's payment method. The N-Genius
 * launcher is registered in onCreate before either flow starts, and its callback turns each
 * outcome into a result code and finishes. FortSdk results come back through onActivityResult,
 * which passes them to the shared fortCallback manager. The SDK then calls OnTnxProcessed, which
 * sets the same result codes and finishes.
 */
package com.selrino.home.sidemenu.wallet.lannotix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.bugsnag.android.Bugsnag
import com.selrino.data.models.subscriptions.LannotixResponse
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusCallback
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusPaymentActivity
import com.selrino.utility.LannotixUtility
import com.selrino.utility.PreferenceUtility
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

/**
 * Runs either the N-Genius or the LannoTix flow. Both return RESULT_OK for success,
 * RESULT_FIRST_USER for cancel and RESULT_CANCELED for failure.
 */
class LannoTixActivity : AppCompatActivity() {

    companion object {
        /**
         * getIntent writes the response under this key and lannotixResponse reads it back under
         * the same key.
         */
        const val KEY_LANNOTIX_RESPONSE = "KEY_LANNOTIX_RESPONSE"

        /**
         * Callers use this intent to start the screen, so the response reaches onCreate through
         * lannotixResponse.
         */
        fun getIntent(context: Context, lannotixResponse: LannotixResponse): Intent =
            Intent(context, LannoTixActivity::class.java).apply {
                putExtra(KEY_LANNOTIX_RESPONSE, lannotixResponse)
            }
    }

    /**
     * The same manager instance goes to registerCallback and to onActivityResult, so FortSdk
     * results reach the listener registered for this activity.
     */
    private var fortCallback: FortCallBackManager = FortCallBackManager.Factory.create()
    private lateinit var paymentLauncher: ActivityResultLauncher<String>

    /**
     * This is read lazily on first use in onCreate. It is null when the extra is absent, and then
     * neither payment flow is started.
     */
    private val lannotixResponse: LannotixResponse? by lazy {
        intent.getParcelableExtra(KEY_LANNOTIX_RESPONSE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launcher is registered in onCreate because the Activity Result API rejects
        // registration once the activity has reached STARTED.
        paymentLauncher = NGeniusPaymentActivity.createLauncher(
            activity = this,
            callback = object : NGeniusCallback {
                override fun onSuccess() {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                override fun onCancel() {
                    setResult(Activity.RESULT_FIRST_USER)
                    finish()
                }
                override fun onFailure(reason: String?) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                    // finish only schedules teardown, so the report after it still runs.
                    Bugsnag.notify(Exception("Warning!! Payment Fails: $reason"))
                }
            }
        )
        lannotixResponse?.let { onSetUpLannoTix(it) }

    }

    private fun onSetUpLannoTix(response: LannotixResponse) {
        // Built for both branches but used only by LannoTix. A null request throws at the !! and
        // the catch below reports it as a failure.
        val fortRequest: FortRequest? = LannotixUtility.initFortRequest(response)

        try {
            val paymentMethod = response.paymentMethod
            // Only an exact "ngenius" match takes the N-Genius path. Any other value, including
            // null, goes to LannoTix.
            if (paymentMethod == "ngenius") {
                val sdkToken = response.sdkToken
                // The token is passed as a raw string. NGeniusPaymentActivity parses it as JSON
                // and answers RESULT_CANCELED when it is blank or lacks required fields.
                paymentLauncher.launch(sdkToken)
            } else {
                val fortSDK = FortSdk.getInstance()
                val lannotixUrl = PreferenceUtility.getLannotixURL(this)
                // The request code 63920 must equal the one checked in onActivityResult, or the
                // SDK result never reaches fortCallback.
                fortSDK.registerCallback(
                    this@LannoTixActivity,
                    fortRequest!!,
                    lannotixUrl,
                    63920,
                    fortCallback,
                    true,
                    object : FortInterfaces.OnTnxProcessed {
                        override fun onCancel(requestParams: Map<String, Any>?, responseParams: Map<String, Any>?) {
                            setResult(Activity.RESULT_FIRST_USER)
                            finish()
                        }

                        override fun onFailure(requestParams: Map<String, Any>?, responseParams: Map<String, Any>?) {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                            Bugsnag.notify(Exception("Warning!! Payment Fails: $requestParams ---------- $responseParams"))
                        }

                        override fun onSuccess(requestParams: Map<String, Any>?, responseParams: Map<String, Any>?) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * A result with null data is not forwarded, so no OnTnxProcessed method runs for it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 63920 && data != null) {
            fortCallback.onActivityResult(requestCode, resultCode, data)
        }
    }
}
