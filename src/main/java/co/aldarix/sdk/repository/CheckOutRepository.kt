package co.aldarix.sdk.repository

import co.aldarix.sdk.AppExecutors
import co.aldarix.sdk.api.CheckOutService
import co.aldarix.sdk.api.CheckoutPage
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CheckOutRepository @Inject constructor(
    private val appExecutors: AppExecutors,
    private val service: CheckOutService
) {
    /**
     * Loads the checkout page on the network threads and answers on the main thread.
     */
    fun loadCheckout(url: String, onResult: (Result<CheckoutPage>) -> Unit) {
        appExecutors.networkIO().execute {
            val result = runCatching { service.loadCheckout(url) }
            appExecutors.mainThread().execute { onResult(result) }
        }
    }
}
