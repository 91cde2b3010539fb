/*
 * Runs OTP generation through the STC repository and reports it as Result items: Loading is
 * emitted on subscribe, each repository value becomes Success, and an error ends the stream with
 * one Failure.
 */
package com.lannotix.fortpaymentsdk.domain.usecase.stc

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase
import io.reactivex.Observable

class GenerateOtpUseCase(private val stcRepository: StcRepository) : UseCase<SdkRequest, Observable<Result>> {
    override fun execute(request: SdkRequest): Observable<Result> =
        stcRepository.generateOtp(request)
            .map<Result>{Result.Success(it)}
            .onErrorReturn { Result.Failure(it) }
            .doOnError { Result.Failure(it) }
            .startWith(Result.Loading)
}
