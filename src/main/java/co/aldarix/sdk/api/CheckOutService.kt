package co.aldarix.sdk.api

import java.io.IOException

/**
 * Reaches the pay-later checkout server.
 */
interface CheckOutService {
    /**
     * The checkout page at url, after any redirects the checkout server answers with.
     */
    @Throws(IOException::class)
    fun loadCheckout(url: String): CheckoutPage
}

/**
 * A loaded page: the address it ended at and its HTML.
 */
class CheckoutPage(val url: String, val html: String)
