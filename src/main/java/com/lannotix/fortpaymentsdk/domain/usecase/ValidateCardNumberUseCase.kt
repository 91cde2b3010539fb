package com.lannotix.fortpaymentsdk.domain.usecase

import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository
import io.reactivex.Observable

class ValidateCardNumberUseCase(private val fortRepository: FortRepository) :
    UseCase<SdkRequest, Observable<Boolean>> {
    /**
     * The server answers "true" or "false" as plain text. When it can't be asked, the number is
     * not refused here: the payment call reports the error.
     */
    override fun execute(request: SdkRequest): Observable<Boolean> =
        fortRepository.validateCardNumber(request)
            .map { it.trim().toBoolean() }
            .onErrorReturn { true }
}
