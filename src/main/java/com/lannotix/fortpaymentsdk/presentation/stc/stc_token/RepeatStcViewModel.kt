/*
 * Runs two STC Pay wallet requests, fetching the customer's accounts and generating an OTP, and
 * republishes each use case's Rx stream of Result values as ResponseState values on its own shared
 * flow. Each call builds an SdkRequest from the FortRequest and adds its own keys. It then runs
 * the use case on the IO scheduler, observes on the main thread, and emits from viewModelScope
 * because flow emission suspends. A completed call whose response reports isSuccess false is
 * surfaced as Failure. Every subscription goes into one CompositeDisposable that is disposed when
 * the view model is cleared.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.stc_token

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkRequest
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GenerateOtpUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GetCustomerAccountUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class RepeatStcViewModel(
    private val getCustomerAccountUseCase: GetCustomerAccountUseCase,
    private val generateOtpUseCase: GenerateOtpUseCase,
) : ViewModel() {

    /**
     * Both request methods add their subscriptions here so onCleared can cancel them together;
     * calling a method again adds another subscription instead of replacing the earlier one.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()

    /**
     * With no replay and no buffer, a value emitted while nobody collects is dropped, so the
     * screen must already be collecting before getCustomerAccount is called.
     */
    private val _resultGetCustomer = MutableSharedFlow<ResponseState<SdkResponse>>()
    val resultGetCustomer: SharedFlow<ResponseState<SdkResponse>> = this._resultGetCustomer.asSharedFlow()

    /**
     * Same delivery rule as the customer flow: collect before calling generateOtp or early states
     * such as Loading are lost.
     */
    private val _generateOtpResult = MutableSharedFlow<ResponseState<SdkResponse>>()
    val generateOtpResult: SharedFlow<ResponseState<SdkResponse>> = this._generateOtpResult.asSharedFlow()

    /**
     * Requests an OTP for the given mobile number and emits the outcome to [generateOtpResult].
     */
    fun generateOtp(context: Context, fortRequest: FortRequest, mobileNumber: String) {
        val request: SdkRequest = CreatorHandler.createSdkRequest(context, fortRequest)
        // The number is written after the base request is built, so it is added, or overwrites any
        // existing phone_number entry.
        request.requestMap["phone_number"] = mobileNumber
        this.generateOtpUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                this.viewModelScope.launch {
                    // The Rx callback is not a coroutine, but emit is a suspend function, so each
                    // result is forwarded from a coroutine launched in viewModelScope.
                    when (result) {
                        is Result.Failure -> {
                            // A thrown error is turned into an SdkResponse, so failure collectors
                            // always receive a response object rather than a Throwable.
                            val sdkResponse: SdkResponse =
                                CreatorHandler.convertThrowableToSdkResponse(
                                    context,
                                    result.throwable,
                                    fortRequest
                                )

                            this@RepeatStcViewModel._generateOtpResult.emit(ResponseState.Failure(sdkResponse))
                        }

                        // Collectors see Loading only if the use case itself emits Result.Loading.
                        Result.Loading -> {
                            this@RepeatStcViewModel._generateOtpResult.emit(ResponseState.Loading)
                        }

                        is Result.Success -> {
                            // A call that completed but was rejected is reported as Failure,
                            // carrying that response.
                            if (result.response.isSuccess) {
                                this@RepeatStcViewModel._generateOtpResult.emit(
                                    ResponseState.Success(
                                        result.response
                                    )
                                )
                            } else {
                                this@RepeatStcViewModel._generateOtpResult.emit(
                                    ResponseState.Failure(
                                        result.response
                                    )
                                )
                            }
                        }
                    }
                }
            }
            .addTo(this.disposable)
    }

    /**
     * Requests the customer's STC Pay accounts and emits the outcome to [resultGetCustomer].
     */
    fun getCustomerAccount(context: Context, fortRequest: FortRequest) {
        val request: SdkRequest = CreatorHandler.createSdkRequest(context, fortRequest)
        // These fixed values are set after the request is built, so this call always asks for
        // STCPAY customer accounts whatever the FortRequest carried.
        request.requestMap["service_command"] = "GET_CUSTOMER_ACCOUNTS"
        request.requestMap["digital_wallet"] = "STCPAY"

        this.getCustomerAccountUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                this.viewModelScope.launch {
                    when (result) {
                        is Result.Failure -> {
                            val sdkResponse: SdkResponse = CreatorHandler.convertThrowableToSdkResponse(
                                context,
                                result.throwable,
                                fortRequest
                            )

                            this@RepeatStcViewModel._resultGetCustomer.emit(ResponseState.Failure(sdkResponse))
                        }

                        Result.Loading -> {
                            this@RepeatStcViewModel._resultGetCustomer.emit(ResponseState.Loading)
                        }

                        is Result.Success -> {
                            // Same mapping as generateOtp: only a response with isSuccess true
                            // becomes Success.
                            if (result.response.isSuccess) {
                                this@RepeatStcViewModel._resultGetCustomer.emit(ResponseState.Success(result.response))
                            } else {
                                this@RepeatStcViewModel._resultGetCustomer.emit(
                                    ResponseState.Failure(
                                        result.response
                                    )
                                )
                            }
                        }
                    }
                }
            }
            .addTo(this.disposable)
    }

    override fun onCleared() {
        // Disposing stops in-flight use case subscriptions, so no result callback launches work
        // after the view model is cleared.
        this.disposable.dispose()
        super.onCleared()
    }
}
