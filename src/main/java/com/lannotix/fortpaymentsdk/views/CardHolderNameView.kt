/*
 * Card-holder field for up to 50 characters of name text; any entry that is not blank passes,
 * since text is trimmed before the check.
 */
package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.lannotix.fortpaymentsdk.R

class CardHolderNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FortView(context, attrs) {

    init {
        setup(R.string.pf_card_holder_name, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME, 50)
    }

    override val errorMessage = R.string.pf_error_invalid_card_holder_name

    override fun isValid(): Boolean = text.isNotEmpty()
}
