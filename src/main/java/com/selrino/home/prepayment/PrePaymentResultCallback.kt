/*
 * Declares one no-argument hook, onPaymentSuccess, for a finished prepayment.
 */
package com.selrino.home.prepayment

interface PrePaymentResultCallback {
    fun onPaymentSuccess()
}
