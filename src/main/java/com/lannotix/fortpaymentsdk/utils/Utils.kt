package com.lannotix.fortpaymentsdk.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

object Utils {
    /**
     * The request's amount is in the currency's minor unit; this shows it with the given number of
     * decimals and the currency, e.g. "100.00 SAR" for amount 10000.
     */
    fun formatAmount(requestMap: Map<String, Any?>?, decimals: Int): String {
        val amount = requestMap?.get("amount")?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val value = amount.movePointLeft(decimals).setScale(decimals, RoundingMode.HALF_UP)
        val currency = requestMap?.get("currency")?.toString() ?: ""
        return String.format(Locale.ENGLISH, "%s %s", value.toPlainString(), currency).trim()
    }
}
