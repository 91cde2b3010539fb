/*
 * Runs the card payment in steps through PayViewModel: local field checks, a server check of the
 * card number, then the payment itself. payResult decides the next screen: a 3ds_url opens
 * ThreeDsActivity, and any other outcome goes to showResponse. onActivityResult tells the two
 * child screens apart by request code, so a response coming back from 3-D Secure can still reach
 * the response page.
 */
package com.lannotix.fortpaymentsdk.presentation.pay

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.ActivityCcPaymentBinding
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.PayUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.ValidateCardNumberUseCase
import com.lannotix.fortpaymentsdk.presentation.base.FortActivity
import com.lannotix.fortpaymentsdk.presentation.response.CcResponseActivity
import com.lannotix.fortpaymentsdk.presentation.threeds.ThreeDsActivity
import com.lannotix.fortpaymentsdk.presentation.viewmodel.PayViewModel
import com.lannotix.fortpaymentsdk.utils.InjectionUtils
import com.lannotix.fortpaymentsdk.utils.Utils

/**
 * The card form: checks the fields, has the server check the card number, pays, runs 3-D Secure
 * when the server asks for it and shows the response page when the request wants it.
 */
class CcPaymentActivity : FortActivity() {

    private lateinit var binding: ActivityCcPaymentBinding

    private val viewModel: PayViewModel by viewModels {
        viewModelFactory {
            initializer {
                val repository = InjectionUtils.provideFortRepository(environment)
                PayViewModel(PayUseCase(repository), ValidateCardNumberUseCase(repository))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCcPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a merchant request the screen closes at once; finish returns Unit, which lets it
        // stand in a return.
        val request = merchantRequest ?: return finish()

        binding.toolbar.setNavigationOnClickListener { finish() }
        // Two decimals from the minor unit: amount 1550 with no currency shows 15.50.
        binding.amountTV.text = Utils.formatAmount(request.requestMap, 2)
        binding.btnPay.setOnClickListener {
            val fields = listOf(binding.etCardNumberView, binding.etCardExpiry, binding.etCardCvv, binding.cardHolderNameView)
            // Mapping first makes every field run validate and show its own error; all alone would
            // stop at the first failure.
            if (fields.map { it.validate() }.all { it }) {
                viewModel.validateCardNumber(this, request, binding.etCardNumberView.cardNumber)
            }
        }

        viewModel.cardNumberValid.observe(this) { valid ->
            if (valid) {
                // Field values are read when the server's answer arrives; cardNumberValid is a
                // SingleLiveEvent, so a recreated screen does not pay again on an old answer.
                viewModel.pay(
                    this, request,
                    binding.etCardNumberView.cardNumber,
                    binding.etCardExpiry.expiryDate,
                    binding.etCardCvv.text,
                    binding.cardHolderNameView.text,
                    binding.rememberMeTB.isChecked
                )
            } else {
                binding.etCardNumberView.showError(getString(R.string.pf_error_invalid_card_number))
            }
        }
        viewModel.payResult.observe(this) { state ->
            binding.loadingContainer.visibility = if (state == ResponseState.Loading) View.VISIBLE else View.GONE
            when (state) {
                is ResponseState.Success -> {
                    // PayViewModel already counts a reply carrying 3ds_url as Success, even when
                    // isSuccess is false.
                    val threeDsUrl = state.item.responseMap[PayViewModel.THREE_DS_URL]?.toString()
                    if (threeDsUrl != null) {
                        startFortActivity(ThreeDsActivity::class.java, THREE_DS_REQUEST_CODE) {
                            putExtra(ThreeDsActivity.EXTRA_URL, threeDsUrl)
                        }
                    } else {
                        showResponse(state.item)
                    }
                }
                is ResponseState.Failure -> showResponse(state.response)
                ResponseState.Loading -> Unit
            }
        }
    }

    private fun showResponse(response: SdkResponse) {
        // A null request counts as false, so the screen finishes with the response.
        if (merchantRequest?.isShowResponsePage == true) {
            startActivityForResult(
                Intent(this, CcResponseActivity::class.java).putExtra(FortSdk.EXTRA_SDK_RESPONSE, response),
                RESPONSE_REQUEST_CODE
            )
        } else {
            finishWithResponse(response)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both child screens hand back the response under EXTRA_SDK_RESPONSE; no data or no
        // response just closes this screen.
        val response = data?.getSerializableExtra(FortSdk.EXTRA_SDK_RESPONSE) as SdkResponse?
        when {
            response == null -> finish()
            // After 3-D Secure the response page may still be shown; a result from the response
            // page instead ends the flow with that response.
            requestCode == THREE_DS_REQUEST_CODE -> showResponse(response)
            else -> finishWithResponse(response)
        }
    }

    companion object {
        private const val THREE_DS_REQUEST_CODE = 9090902
        private const val RESPONSE_REQUEST_CODE = 9090903
    }
}
