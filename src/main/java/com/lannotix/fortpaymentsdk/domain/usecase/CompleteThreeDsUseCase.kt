package com.lannotix.fortpaymentsdk.domain.usecase

import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.ThreeDsRequest
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository
import io.reactivex.Observable

class CompleteThreeDsUseCase(private val fortRepository: FortRepository) :
    UseCase<ThreeDsRequest, Observable<Result>> {
    /**
     * Emits Loading, then the final payment response after 3-D Secure; an error arrives as a
     * Failure item.
     */
    override fun execute(request: ThreeDsRequest): Observable<Result> =
        fortRepository.complete3ds(request.sdkToken, request.responseToken)
            .map<Result> { Result.Success(it) }
            .onErrorReturn { Result.Failure(it) }
            .startWith(Result.Loading)
}
