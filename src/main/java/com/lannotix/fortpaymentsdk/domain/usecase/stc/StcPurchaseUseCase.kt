/*
 * Places an STC purchase through the repository and exposes its progress as Result items.
 */
package com.lannotix.fortpaymentsdk.domain.usecase.stc

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase
import io.reactivex.Observable

class StcPurchaseUseCase(private val stcRepository: StcRepository) : UseCase<SdkRequest, Observable<Result>> {
    /**
     * Loading is emitted before the purchase call is subscribed to, so it always precedes any
     * Success; a failed purchase completes the stream after one Failure instead of signalling an
     * error.
     */
    override fun execute(request: SdkRequest): Observable<Result> =
        stcRepository.stcPurchase(request)
            .map<Result>{Result.Success(it)}
            .onErrorReturn { Result.Failure(it) }
            .startWith(Result.Loading)
}
