/*
 * Builds each of the three STC view models when asked for its class, wrapping the one
 * StcRepository in new use-case instances. Any other class is refused with an exception.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GenerateOtpUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GetCustomerAccountUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.stc.StcPurchaseUseCase
import com.lannotix.fortpaymentsdk.presentation.stc.pay.StcPayViewModel
import com.lannotix.fortpaymentsdk.presentation.stc.stc_token.RepeatStcViewModel

internal class StcViewModelFactory(
    private val stcRepository: StcRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The checks run in order and test whether modelClass is a supertype, so a request for
        // ViewModel itself matches this first branch.
        return if (modelClass.isAssignableFrom(StcGenerateOtpViewModel::class.java)) {
            StcGenerateOtpViewModel(generateOtpUseCase = GenerateOtpUseCase(stcRepository)) as T
        } else if (modelClass.isAssignableFrom(RepeatStcViewModel::class.java)) {
            // This view model gets its own GenerateOtpUseCase instance, separate from the one
            // built above.
            RepeatStcViewModel(
                getCustomerAccountUseCase = GetCustomerAccountUseCase(stcRepository),
                generateOtpUseCase = GenerateOtpUseCase(stcRepository)
            ) as T
        } else if (modelClass.isAssignableFrom(StcPayViewModel::class.java)) {
            StcPayViewModel(
                purchaseUseCase = StcPurchaseUseCase(stcRepository)
            ) as T
        } else {
            // Any class not matched by the three checks above ends here.
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }
}
