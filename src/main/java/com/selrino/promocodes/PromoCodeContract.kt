/*
 * Contract for the promo code screen. The presenter loads codes, adds them and checks input, then
 * reports back through the view's callbacks. Promo-code input errors go to a separate callback
 * from general errors.
 */
package com.selrino.promocodes

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.promocode.PromoCode

interface PromoCodeContract {
    interface View: BaseView {
        fun onGetPromoCode(promoCodes: List<PromoCode>)
        fun onAddPromoCode(promoCode: PromoCode)
        fun onValidPromoCode(promoCode : String)
        fun showErrorMessage(message: String)
        fun showPromoCodeError(message : String)
    }

    interface Presenter: BasePresenter<View> {
        fun getPromoCodes()
        fun addPromCode(promoCode : String)
        fun validatePromCode(promCode : String)
    }
}
