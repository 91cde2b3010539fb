package com.lannotix.fortpaymentsdk.presentation.base

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.constants.Constants
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.utils.CommonServiceUtil

/**
 * A payment screen: started with the environment URL and the merchant's request, it ends with the
 * server's response in the result ("sdkResp"); leaving it earlier gives a result without one.
 */
open class FortActivity : AppCompatActivity() {

    val merchantRequest: FortRequest? by lazy {
        IntentCompat.getParcelableExtra(intent, Constants.EXTRAS.MERCHANT_REQUEST, FortRequest::class.java)
    }

    val environment: String
        get() = CommonServiceUtil.getEnvironment(intent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED, Intent())
    }

    fun failedMessage(response: SdkResponse) {
        response.responseMap["response_message"]?.let {
            Toast.makeText(this, it.toString(), Toast.LENGTH_LONG).show()
        }
        finishWithResponse(response)
    }

    fun finishWithResponse(response: SdkResponse) {
        setResult(
            if (response.isSuccess) RESULT_OK else RESULT_CANCELED,
            Intent().putExtra(FortSdk.EXTRA_SDK_RESPONSE, response)
        )
        finish()
    }

    /**
     * Starts a payment screen for result with the same environment and request as this one.
     */
    fun startFortActivity(activity: Class<*>, requestCode: Int, extras: Intent.() -> Unit = {}) {
        val intent = Intent(this, activity)
            .putExtra(Constants.EXTRAS.ENVIRONMENT, environment)
            .putExtra(Constants.EXTRAS.MERCHANT_REQUEST, merchantRequest)
        startActivityForResult(intent.apply(extras), requestCode)
    }
}
