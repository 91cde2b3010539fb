/*
 * Card number field whose cardNumber drops spaces; isValid and CcPaymentActivity both use that
 * stripped value.
 */
package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.lannotix.fortpaymentsdk.R

class FortCardNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FortView(context, attrs) {

    init {
        setup(R.string.pf_card_number, InputType.TYPE_CLASS_NUMBER, 23)
    }

    val cardNumber: String
        get() = text.replace(" ", "")

    override val errorMessage = R.string.pf_error_invalid_card_number

    /**
     * 13 to 19 digits passing the Luhn check digit.
     */
    override fun isValid(): Boolean {
        val digits = cardNumber
        if (digits.length !in 13..19 || !digits.all { it.isDigit() }) return false
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            // Reversed, odd indices are every second digit from the right: 8 doubles to 16, minus
            // 9 gives 7. A sum of 60 passes, 61 fails.
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }
}
