/*
 * Sends an STC Pay OTP generation request built from a FortRequest and a phone number, and
 * republishes each Result from the use case as a ResponseState on a shared flow. Phone numbers are
 * checked separately against a regex, and the verdict is posted to a LiveData. Each generateOtp
 * subscription goes into one CompositeDisposable, which onCleared empties.
 */
package com.lannotix.fortpaymentsdk.presentation.stc.generate_otp

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lannotix.fortpaymentsdk.constants.Constants
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.stc.GenerateOtpUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import com.lannotix.fortpaymentsdk.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class StcGenerateOtpViewModel(
    private val generateOtpUseCase: GenerateOtpUseCase
) : ViewModel() {

    /**
     * Every generateOtp call adds one subscription here, so repeated calls run side by side until
     * onCleared clears them all.
     */
    private var disposable = CompositeDisposable()

    /**
     * Only validateMobileNumber writes to this source.
     */
    private val _validateMobileNumberResult = SingleLiveEvent<Boolean>()
    private val validateMobileNumberResult: LiveData<Boolean> = _validateMobileNumberResult

    /**
     * With default arguments the shared flow has no replay and no buffer, so emit suspends until
     * current collectors take the value and a late collector misses earlier states.
     */
    private val _generateOtpResult = MutableSharedFlow<ResponseState<SdkResponse>>()
    private val generateOtpResult = _generateOtpResult.asSharedFlow()

    fun generateOtp(context: Context, fortRequest: FortRequest, mobileNumber: String) {
        val sdkRequest = CreatorHandler.createSdkRequest(context, fortRequest)
        sdkRequest.apply {
            // These three keys are set before filtering, and all three are in inputMap, so they
            // survive it.
            requestMap["phone_number"] = mobileNumber
            this.requestMap["service_command"] = "GENERATE_OTP"
            this.requestMap["digital_wallet"] = "STCPAY"
        }
        // Keys from createSdkRequest that are not in this list are dropped, and a listed key that
        // was never set stays absent.
        val inputMap = listOf(
            "service_command", "digital_wallet", "phone_number",
            "merchant_reference",
            "amount", "currency", "language", "sdk_token"
        )
        // Send only the fields the OTP generation call accepts
        sdkRequest.requestMap = sdkRequest.requestMap.filter { inputMap.contains(it.key) }

        // The request runs on the IO scheduler and results arrive on the main thread, then emit
        // runs inside viewModelScope because it suspends.
        generateOtpUseCase.execute(sdkRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                viewModelScope.launch {
                    // A response that arrives but fails isSuccess becomes Failure carrying the
                    // server's own response, while a thrown error is first turned into an
                    // SdkResponse.
                    when (result) {
                        is Result.Success -> {
                            val sdkResponse = result.response
                            if (sdkResponse.isSuccess())
                                _generateOtpResult.emit(ResponseState.Success(sdkResponse))
                            else
                                _generateOtpResult.emit(ResponseState.Failure(sdkResponse))
                        }
                        is Result.Failure -> {
                            val error = CreatorHandler.convertThrowableToSdkResponse(
                                context, result.throwable, fortRequest
                            )
                            _generateOtpResult.emit(ResponseState.Failure(error))
                        }
                        // Loading is passed through so collectors can show progress before the
                        // final state.
                        Result.Loading -> _generateOtpResult.emit(ResponseState.Loading)
                    }
                }
            }.addTo(disposable)
    }

    fun getGenerateOtpResult(): SharedFlow<ResponseState<SdkResponse>> = generateOtpResult
    fun getValidateMobileNumberResult(): LiveData<Boolean> = validateMobileNumberResult

    fun validateMobileNumber(mobileNumber: String): Boolean {
        // Regex.matches requires the whole string to match, so a valid number with extra
        // characters is rejected.
        val isValid = Constants.EXTRAS.SAUDI_NUMBERS_REGEX.matches(mobileNumber)
        // postValue delivers later on the main thread, while the caller gets the result right away
        // from the return value.
        _validateMobileNumberResult.postValue(isValid)
        return isValid
    }

    override fun onCleared() {
        // clear disposes the current subscriptions but leaves the container usable.
        disposable.clear()
        super.onCleared()
    }
}
