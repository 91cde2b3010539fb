/*
 * Holds the outcome of the checkout load in two LiveData streams for the activity, and decides
 * which merchant address, if any, a URL stands for.
 */
package co.aldarix.sdk.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.aldarix.sdk.DIHelper
import co.aldarix.sdk.PaymentResult
import co.aldarix.sdk.api.CheckoutPage
import co.aldarix.sdk.repository.CheckOutRepository
import javax.inject.Inject

class TamaraPaymentViewModel : ViewModel() {

    @Inject
    lateinit var repository: CheckOutRepository

    private val _checkoutPage = MutableLiveData<CheckoutPage>()
    val checkoutPage: LiveData<CheckoutPage> = _checkoutPage

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    /**
     * Injection runs at construction, before loadCheckout can read the lateinit repository.
     */
    init {
        DIHelper.initAppComponent()
        DIHelper.inject(this)
    }

    /**
     * The repository answers on the main thread, so the values are set directly.
     */
    fun loadCheckout(url: String) {
        repository.loadCheckout(url) { result ->
            result.onSuccess { _checkoutPage.value = it }.onFailure { _error.value = it }
        }
    }

    /**
     * The payment status a page address stands for: the merchant's success, failure or cancel
     * address (with anything after it), else null.
     */
    fun statusFor(url: String, successUrl: String, failureUrl: String, cancelUrl: String): Int? = when {
        // Checked in this order, so when one address is a prefix of another, success wins over
        // failure and failure wins over cancel.
        successUrl.isNotEmpty() && url.startsWith(successUrl) -> PaymentResult.STATUS_SUCCESS
        failureUrl.isNotEmpty() && url.startsWith(failureUrl) -> PaymentResult.STATUS_FAILURE
        cancelUrl.isNotEmpty() && url.startsWith(cancelUrl) -> PaymentResult.STATUS_CANCEL
        else -> null
    }
}
