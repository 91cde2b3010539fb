/*
 * Fetches the customer account from the STC repository as a Result stream that begins with Loading
 * and then carries Success values or a closing Failure.
 */
package com.lannotix.fortpaymentsdk.domain.usecase.stc

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.repository.StcRepository
import com.lannotix.fortpaymentsdk.domain.usecase.UseCase
import io.reactivex.Observable

class GetCustomerAccountUseCase(private val stcRepository: StcRepository) :
    UseCase<SdkRequest, Observable<Result>> {
    /**
     * Repository errors never reach the subscriber's onError; they arrive as a Failure item
     * instead.
     */
    override fun execute(request: SdkRequest): Observable<Result> =
        stcRepository.getCustomerAccount(request)
            .map<Result>{Result.Success(it)}
            .onErrorReturn { Result.Failure(it) }
            .doOnError { Result.Failure(it) }
            .startWith(Result.Loading)
}
