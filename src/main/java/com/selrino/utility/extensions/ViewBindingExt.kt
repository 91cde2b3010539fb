/*
 * Shows or hides parts of a bound layout. It offers a visibility property for any ViewBinding, and
 * helpers for the payment-methods view that switch each option row from the flags in
 * SupportedPaymentMethods and the stored user's phone prefix. Tap handling for those rows is
 * attached separately through the set*ClickListener functions, so callers can set visibility and
 * handlers in either order.
 */
package com.selrino.utility.extensions

import android.view.View
import androidx.viewbinding.ViewBinding
import com.selrino.data.models.membership.SupportedPaymentMethods
import com.selrino.data.models.usermanagment.User
import com.selrino.databinding.ViewPaymentMethodsBinding
import com.selrino.utility.UserUtility

/**
 * Reading is true only for VISIBLE, so INVISIBLE and GONE both read as false; writing false always
 * uses GONE, which also frees the root's layout space.
 */
var ViewBinding.isVisible: Boolean
    get() = root.visibility == View.VISIBLE
    set(value) {
        root.visibility = if(value)View.VISIBLE else View.GONE
    }


fun ViewPaymentMethodsBinding.setPaymentMethodsVisibility(needToBay:Boolean,paymentMethods: SupportedPaymentMethods?){

    root.visibility = if(needToBay)View.VISIBLE else View.GONE

    val user: User = UserUtility.getUser()
    // Mada is not offered to UAE phone numbers
    if (user.phoneNumber.startsWith("+971")) {
        rlMadaOption.visibility = View.GONE
    } else {
        rlMadaOption.visibility =
            if(paymentMethods?.onlinePayment == true) View.VISIBLE else View.GONE
    }

    // With a null paymentMethods every safe-call comparison is false, so all option rows and
    // tamaraWidget end up GONE even when needToBay has made the root VISIBLE.
    rlCreditCardOption.visibility = if(paymentMethods?.onlinePayment == true) View.VISIBLE else View.GONE



    rlMokafaaOption.visibility =
        if(paymentMethods?.alrajhiMokafaa == true) View.VISIBLE else View.GONE

    rlTamaraOption.visibility =
        if(paymentMethods?.tamara == true) View.VISIBLE else View.GONE
    rlTabbyOption.visibility =
        if(paymentMethods?.tabby == true) View.VISIBLE else View.GONE

    tamaraWidget.visibility = if(paymentMethods?.tamara == true) View.VISIBLE else View.GONE


}

/**
 * rlMadaOption and rlCreditCardOption share one handler, and both rows are shown by the same
 * onlinePayment flag.
 */
fun ViewPaymentMethodsBinding.setMadaClickListener(body: (() -> Unit)?){
    rlMadaOption.onClick(body)
    rlCreditCardOption.onClick(body)
}

fun ViewPaymentMethodsBinding.setMokafaaClickListener(body: (() -> Unit)?){
    rlMokafaaOption.onClick(body)
}

fun ViewPaymentMethodsBinding.setTamaraClickListener(body: (() -> Unit)?){
     rlTamaraOption.onClick(body)
}
fun ViewPaymentMethodsBinding.setTabbyClickListener(body: (() -> Unit)?){
    rlTabbyOption.onClick(body)
}
