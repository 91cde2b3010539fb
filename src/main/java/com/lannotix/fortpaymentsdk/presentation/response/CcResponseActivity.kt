/*
 * Shows an SdkResponse from its intent and returns it to CcPaymentActivity as a RESULT_OK result;
 * isSuccess picks the icon, colour and status text, while the message and amount come from
 * responseMap.
 */
package com.lannotix.fortpaymentsdk.presentation.response

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.R
import com.lannotix.fortpaymentsdk.databinding.ActivityCcResponseBinding
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.utils.Utils

/**
 * The response page: whether the payment went through, the server's message and the amount. A tap
 * or back closes it, handing the response on.
 */
class CcResponseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCcResponseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra is required; without it the cast to the non-null type throws.
        val response = intent.getSerializableExtra(FortSdk.EXTRA_SDK_RESPONSE) as SdkResponse
        // Set at once so no close path needs its own setResult.
        setResult(RESULT_OK, Intent().putExtra(FortSdk.EXTRA_SDK_RESPONSE, response))

        val success = response.isSuccess
        binding.responseStatusIconIV.setText(if (success) R.string.pf_status_icon_success else R.string.pf_status_icon_failed)
        binding.responseStatusIconIV.setTextColor(
            ContextCompat.getColor(this, if (success) R.color.pf_success else R.color.pf_failure)
        )
        binding.responseStatusHintTV.setText(if (success) R.string.pf_payment_success else R.string.pf_payment_failed)
        // No response_message leaves the line empty.
        binding.responseInfo1TV.text = response.responseMap["response_message"]?.toString() ?: ""
        // Without this check a reply lacking amount would show 0.00 instead of nothing.
        binding.responseInfo2TV.text =
            if (response.responseMap.containsKey("amount")) Utils.formatAmount(response.responseMap, 2) else ""
        binding.responseContainerRL.setOnClickListener { finish() }
    }
}
