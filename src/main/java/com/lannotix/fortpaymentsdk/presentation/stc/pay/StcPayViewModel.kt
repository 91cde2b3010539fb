/*
 * Runs an STC Pay purchase. It builds an SDK request from the FortRequest, adds the wallet, phone
 * and OTP fields, and passes the request to the purchase use case on an IO thread. Each Result it
 * gets back is republished as a ResponseState on a SharedFlow for the UI to collect. The Rx
 * subscription is held in a CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.pay

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.stc.StcPurchaseUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class StcPayViewModel(private val purchaseUseCase: StcPurchaseUseCase) : ViewModel() {
    private var disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Created with no replay and no extra buffer, so a state emitted while nothing is collecting
     * is dropped and not replayed to later collectors.
     */
    private val _purchaseResult = MutableSharedFlow<ResponseState<SdkResponse>>()
    val purchaseResult: SharedFlow<ResponseState<SdkResponse>> = _purchaseResult.asSharedFlow()


    /**
     * Only the length is checked, so "1234" and "12a4" both pass and "123" fails.
     */
    fun isOtpValid(otp: String) = otp.length == 4


    fun purchase(
            context: Context,
            fortRequest: FortRequest,
            mobileNumber: String,
            otp: String
    ) {
        val request = CreatorHandler.createSdkRequest(context, fortRequest)
        request.requestMap["phone_number"] = mobileNumber
        request.requestMap["otp"] = otp
        request.requestMap["command"] = "PURCHASE"
        request.requestMap["digital_wallet"] = "STCPAY"

        // servicecommand is not used in final request
        val parametersToRemove = mutableListOf<String>()
        // filterNot builds a new map without the service_command entry, and the result is cast
        // back to MutableMap to match requestMap's type.
        parametersToRemove.add("service_command")
        request.requestMap =
                request.requestMap.filterNot { parametersToRemove.contains(it.key) } as MutableMap<String, Any>

        // The call runs on the IO scheduler and results arrive on the main thread. Each result is
        // emitted inside a coroutine because emit is a suspending call.
        purchaseUseCase.execute(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    viewModelScope.launch {
                        when {
                            it is Result.Failure -> {
                                val sdkResponse =
                                        CreatorHandler.convertThrowableToSdkResponse(context,it.throwable,fortRequest)
                                _purchaseResult.emit(ResponseState.Failure(sdkResponse))
                            }

                            it == Result.Loading -> {
                                _purchaseResult.emit(ResponseState.Loading)
                            }

                            it is Result.Success -> {
                                // A response that reports isSuccess false is emitted as Failure,
                                // the same state used for thrown errors.
                                if (it.response.isSuccess) {
                                    _purchaseResult.emit(ResponseState.Success(it.response))
                                } else {
                                    _purchaseResult.emit(ResponseState.Failure(it.response))
                                }
                            }
                        }
                    }
                }.addTo(disposable)

    }

    override fun onCleared() {
        // Disposing ends the purchase subscription, so no results are handled after the ViewModel
        // is cleared.
        disposable.dispose()
        super.onCleared()
    }
}
