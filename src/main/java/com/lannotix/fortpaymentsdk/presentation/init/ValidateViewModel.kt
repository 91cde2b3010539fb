/*
 * Runs the token check for InitSecureConnActivity and exposes its outcome as one LiveData of
 * ResponseState. A reply the server marks unsuccessful and a thrown error both end as Failure, the
 * latter after CreatorHandler turns the throwable into an SdkResponse.
 */
package com.lannotix.fortpaymentsdk.presentation.init

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.ValidateDataUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ValidateViewModel(private val validateDataUseCase: ValidateDataUseCase) : ViewModel() {

    private val disposable = CompositeDisposable()

    /**
     * Plain MutableLiveData keeps the last state, so an observer attached after recreation still
     * receives it.
     */
    private val _validateResult = MutableLiveData<ResponseState<SdkResponse>>()
    val validateResult: LiveData<ResponseState<SdkResponse>> = _validateResult

    /**
     * Asks the payment server whether the request's SDK token is valid for this device.
     */
    fun validate(context: Context, fortRequest: FortRequest) {
        // The call runs on the io scheduler; results are observed on the main thread because
        // LiveData.value may only be set there.
        validateDataUseCase.execute(CreatorHandler.createSdkRequest(context, fortRequest))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                _validateResult.value = when (result) {
                    is Result.Success ->
                        if (result.response.isSuccess) ResponseState.Success(result.response)
                        else ResponseState.Failure(result.response)
                    is Result.Failure -> ResponseState.Failure(
                        CreatorHandler.convertThrowableToSdkResponse(context, result.throwable, fortRequest)
                    )
                    Result.Loading -> ResponseState.Loading
                }
            }.addTo(disposable)
    }

    override fun onCleared() {
        // Disposes the pending call so no result is posted after the model is cleared.
        disposable.clear()
    }
}
