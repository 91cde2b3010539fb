/*
 * A dialog for typing a promo code. Its layout is inflated once, at construction. Cancel dismisses
 * it, and Send either shows an inline error for blank input or passes the text to the callback. It
 * does not close itself after Send, so the caller decides whether to close it or call
 * showErrorMessage. show raises the keyboard, and dismiss clears the error and the text so a
 * reused dialog opens empty.
 */
package com.selrino.promocodes

import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.selrino.R
import com.selrino.databinding.DialogAddPromoCodeBinding
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.setVisibilityGone
import com.selrino.utility.extensions.showText

class AddPromoCodeDialog(private val mActivity: AppCompatActivity,private val mAction: ((promoCode: String) -> Unit)) : Dialog(mActivity) {

    var binding : DialogAddPromoCodeBinding? = null

    init {

        binding = DialogAddPromoCodeBinding.inflate(layoutInflater)
        binding?.let {
            // The window feature must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(it.root)

            it.btnCancel.onClick {
                dismiss()
            }

            it.btnSend.onClick {

                if (it.edtPromoCode.text.toString().isBlank()) {
                    showErrorMessage(mActivity.getString(R.string.please_insert_promocode))
                } else {
                    // The raw text is passed untrimmed; only input that is empty or all whitespace
                    // is rejected above.
                    mAction.invoke(it.edtPromoCode.text.toString())
                }

            }
        }

    }

    override fun dismiss() {
        binding?.txtPromoErrorMsg?.setVisibilityGone()
        binding?.edtPromoCode?.setText("")
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.dismiss()
    }

    fun showErrorMessage(message : String) {
        binding?.txtPromoErrorMsg?.showText(message)
    }

    override fun show() {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        super.show()
    }
}
