/*
 * Turns the repository's data validation into a Result stream: Loading first, then Success for
 * each value, or Failure on error.
 */
package com.lannotix.fortpaymentsdk.domain.usecase

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository
import io.reactivex.Observable

class ValidateDataUseCase(private val fortRepository: FortRepository) :
    UseCase<SdkRequest, Observable<Result>> {
    override fun execute(request: SdkRequest): Observable<Result> =
        fortRepository.validateData(request)
            .map<Result>{Result.Success(it)}
            .onErrorReturn { Result.Failure(it) }
            .startWith(Result.Loading)
}
