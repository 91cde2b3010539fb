package co.aldarix.sdk.api

import java.io.IOException

/**
 * Reaches the pay-later checkout server.
 */
interface CheckOutService {
    /**
     * The checkout page at url, as HTML.
     */
    @Throws(IOException::class)
    fun loadCheckout(url: String): String
}
