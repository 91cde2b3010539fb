/*
 * Security code field: numeric, masked like a password, at most four characters, valid only with
 * three or four digits after trimming.
 */
package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.lannotix.fortpaymentsdk.R

class CardCvvView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FortView(context, attrs) {

    init {
        setup(R.string.pf_cvv, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD, 4)
    }

    override val errorMessage = R.string.pf_error_invalid_cvv

    override fun isValid(): Boolean = Regex("^[0-9]{3,4}$").matches(text)
}
