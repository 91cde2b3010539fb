package com.lannotix.fortpaymentsdk.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lannotix.fortpaymentsdk.databinding.FortViewBinding

/**
 * One labelled card field. Subclasses set the hint, input type and their own check.
 */
abstract class FortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    protected val binding: FortViewBinding =
        FortViewBinding.inflate(LayoutInflater.from(context), this, true)

    val text: String
        get() = binding.etText.text.toString().trim()

    protected fun setup(hint: Int, inputType: Int, maxLength: Int) {
        binding.inputLayout.hint = context.getString(hint)
        binding.etText.inputType = inputType
        binding.etText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setText(value: String) {
        binding.etText.setText(value)
    }

    fun showError(message: String?) {
        binding.inputLayout.error = message
    }

    /**
     * Shows this field's error when its text is not acceptable, clears it otherwise.
     */
    fun validate(): Boolean {
        val valid = isValid()
        showError(if (valid) null else context.getString(errorMessage))
        return valid
    }

    abstract fun isValid(): Boolean

    protected abstract val errorMessage: Int
}
