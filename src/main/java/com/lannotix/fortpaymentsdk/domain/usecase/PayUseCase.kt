/*
 * Wraps the repository's payment call into a Result stream for the screens.
 */
package com.lannotix.fortpaymentsdk.domain.usecase

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository
import io.reactivex.Observable

/**
 * onErrorReturn turns a failure into an item, so the stream ends normally and subscribers never
 * get onError from the call.
 */
class PayUseCase(private val fortRepository: FortRepository) :
    UseCase<SdkRequest, Observable<Result>> {
    /**
     * Emits Loading, then the payment response; an error arrives as a Failure item.
     */
    override fun execute(request: SdkRequest): Observable<Result> =
        fortRepository.processData(request)
            .map<Result> { Result.Success(it) }
            .onErrorReturn { Result.Failure(it) }
            .startWith(Result.Loading)
}
