/*
 * Expiry field parsed by one regex shared by expiryDate and isValid; group 1 is the month, group 2
 * the two-digit year.
 */
package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.lannotix.fortpaymentsdk.R
import java.util.Calendar

class CardExpiryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FortView(context, attrs) {

    init {
        setup(R.string.pf_expiry_date, InputType.TYPE_CLASS_DATETIME, 5)
    }

    private val match: MatchResult?
        get() = Regex("^(0[1-9]|1[0-2])/?([0-9]{2})$").find(text)

    /**
     * The date as the payment server takes it: YYMM.
     */
    val expiryDate: String
        get() = match?.let { it.groupValues[2] + it.groupValues[1] } ?: ""

    override val errorMessage = R.string.pf_error_invalid_expiry_date

    /**
     * MM/YY (or MMYY) of this month or later.
     */
    override fun isValid(): Boolean {
        val m = match ?: return false
        val now = Calendar.getInstance()
        val year = 2000 + m.groupValues[2].toInt()
        val month = m.groupValues[1].toInt()
        val thisYear = now.get(Calendar.YEAR)
        // Text 09/31 gives month 9 and year 2031; Calendar.MONTH counts from 0, hence the +1, so a
        // card ending this month still passes.
        return year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1)
    }
}
