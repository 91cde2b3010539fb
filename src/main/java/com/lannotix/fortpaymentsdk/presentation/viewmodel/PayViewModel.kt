/*
 * Holds the card screen's two server calls. Each starts from CreatorHandler.createSdkRequest, adds
 * the card fields to its requestMap, runs on the io scheduler and posts on the main thread into a
 * SingleLiveEvent. Both subscriptions share one CompositeDisposable, which is cleared when the
 * view model is cleared.
 */
package com.lannotix.fortpaymentsdk.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lannotix.fortpaymentsdk.domain.model.FortRequest
import com.lannotix.fortpaymentsdk.domain.model.ResponseState
import com.lannotix.fortpaymentsdk.domain.model.Result
import com.lannotix.fortpaymentsdk.domain.model.SdkResponse
import com.lannotix.fortpaymentsdk.domain.usecase.PayUseCase
import com.lannotix.fortpaymentsdk.domain.usecase.ValidateCardNumberUseCase
import com.lannotix.fortpaymentsdk.handlers.CreatorHandler
import com.lannotix.fortpaymentsdk.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PayViewModel(
    private val payUseCase: PayUseCase,
    private val validateCardNumberUseCase: ValidateCardNumberUseCase
) : ViewModel() {

    private val disposable = CompositeDisposable()

    /**
     * SingleLiveEvent, so a recreated activity does not get the last answer again and call pay a
     * second time.
     */
    private val _cardNumberValid = SingleLiveEvent<Boolean>()
    val cardNumberValid: LiveData<Boolean> = _cardNumberValid

    private val _payResult = SingleLiveEvent<ResponseState<SdkResponse>>()
    val payResult: LiveData<ResponseState<SdkResponse>> = _payResult

    /**
     * Asks the payment server whether it accepts the card number.
     */
    fun validateCardNumber(context: Context, fortRequest: FortRequest, cardNumber: String) {
        val request = CreatorHandler.createSdkRequest(context, fortRequest)
        // Only the number is added to the base request for this check.
        request.requestMap["card_number"] = cardNumber
        // The use case's Boolean is posted as is; CcPaymentActivity calls pay only on true.
        validateCardNumberUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _cardNumberValid.value = it }
            .addTo(disposable)
    }

    /**
     * Sends the card payment. An answer that asks for 3-D Secure (3ds_url) counts as Success,
     * the screen then opens the bank's page.
     */
    fun pay(
        context: Context,
        fortRequest: FortRequest,
        cardNumber: String,
        expiryDate: String,
        cvv: String,
        holderName: String,
        rememberMe: Boolean
    ) {
        val request = CreatorHandler.createSdkRequest(context, fortRequest)
        request.requestMap["card_number"] = cardNumber
        request.requestMap["expiry_date"] = expiryDate
        request.requestMap["card_security_code"] = cvv
        request.requestMap["card_holder_name"] = holderName
        // The server gets the flag as the text YES or NO.
        request.requestMap["remember_me"] = if (rememberMe) "YES" else "NO"
        payUseCase.execute(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                _payResult.value = when (result) {
                    is Result.Success ->
                        if (result.response.isSuccess || result.response.responseMap.containsKey(THREE_DS_URL))
                            // Traced: isSuccess false with a 3ds_url entry gives Success;
                            // isSuccess false without one gives Failure carrying the server's own
                            // response.
                            ResponseState.Success(result.response)
                        else ResponseState.Failure(result.response)
                    is Result.Failure -> ResponseState.Failure(
                        CreatorHandler.convertThrowableToSdkResponse(context, result.throwable, fortRequest)
                    )
                    // Loading passes through; the screen shows its loading view for it.
                    Result.Loading -> ResponseState.Loading
                }
            }.addTo(disposable)
    }

    override fun onCleared() {
        disposable.clear()
    }

    companion object {
        /**
         * Key CcPaymentActivity reads to find the 3-D Secure page.
         */
        const val THREE_DS_URL = "3ds_url"
    }
}
