/*
 * Validates the merchant request once through ValidateViewModel, then routes to the wallet or card
 * flow according to the request's digital_wallet entry. Whatever result the child screen returns
 * is copied unchanged into this activity's own result before it finishes, so the merchant's
 * onActivityResult receives the payment outcome under the request code it passed to start.
 */
package com.lannotix.fortpaymentsdk.presentation.init

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.lannotix.fortpaymentsdk.constants.Constants
import com.lannotix.fortpaymentsdk.databinding.ActivityInitSecureConnBinding
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.usecase.ValidateDataUseCase
import com.lannotix.fortpaymentsdk.presentation.base.FortActivity
import com.lannotix.fortpaymentsdk.presentation.pay.CcPaymentActivity
import com.lannotix.fortpaymentsdk.presentation.stc.StcActivity
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.gone

/**
 * First payment screen: checks the SDK token with the payment server, then opens the STC Pay
 * screens (request with digital_wallet STCPAY) or the card screen, and hands their result back
 * to the merchant's activity.
 */
class InitSecureConnActivity : FortActivity() {

    /**
     * The factory builds the use case over a repository for this activity's environment;
     * viewModels keeps the instance across rotation, so a check in flight is not lost.
     */
    private val viewModel: ValidateViewModel by viewModels {
        viewModelFactory {
            initializer { ValidateViewModel(ValidateDataUseCase(InjectionUtils.provideFortRepository(environment))) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityInitSecureConnBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra defaults to true, so the loading animation is hidden only when a false value
        // is passed.
        if (!intent.getBooleanExtra(Constants.EXTRAS.SHOW_LOADING, true)) binding.newtonCradleLoading.gone()

        viewModel.validateResult.observe(this) { state ->
            when (state) {
                is ResponseState.Success -> openPayment()
                is ResponseState.Failure -> failedMessage(state.response)
                ResponseState.Loading -> Unit
            }
        }
        val request = merchantRequest
        // Skipped on recreation so rotation does not send a second check; with no merchant request
        // nothing is sent.
        if (savedInstanceState == null && request != null) viewModel.validate(this, request)
    }

    private fun openPayment() {
        val request = merchantRequest ?: return
        // A missing digital_wallet entry gives null, which differs from STCPAY and so selects the
        // card screen.
        if (request.requestMap["digital_wallet"] == STC_PAY) {
            StcActivity.start(this, environment, request)
        } else {
            startFortActivity(CcPaymentActivity::class.java, CARD_REQUEST_CODE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code and data pass through whatever the request code; null data becomes an empty
        // Intent.
        setResult(resultCode, data ?: Intent())
        finish()
    }

    companion object {
        private const val STC_PAY = "STCPAY"
        private const val CARD_REQUEST_CODE = 9090901

        fun start(
            activity: Activity,
            environment: String,
            fortRequest: FortRequest,
            showLoading: Boolean,
            requestCode: Int
        ) {
            val intent = Intent(activity, InitSecureConnActivity::class.java)
                .putExtra(Constants.EXTRAS.ENVIRONMENT, environment)
                .putExtra(Constants.EXTRAS.MERCHANT_REQUEST, fortRequest)
                .putExtra(Constants.EXTRAS.SHOW_LOADING, showLoading)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
