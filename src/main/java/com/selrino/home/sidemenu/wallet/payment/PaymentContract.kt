/*
 * Declares the pay screen's view and presenter interfaces. The presenter validates text amounts
 * and requests payment setup, and the view receives a parsed amount, the setup response or an
 * error.
 */
package com.selrino.home.sidemenu.wallet.payment

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.subscriptions.LannotixResponse

/**
 * Flow: validatePaymentAmount, then onValidAmount, then setUpLannoTixWallet, then
 * onSetUpLannoTixWallet. Either failure reports through showError.
 */
interface PaymentContract {
    interface View : BaseView {
        fun onSetUpLannoTixWallet(lannotixResponse: LannotixResponse)
        fun onValidAmount(amount: Double)
        fun showError(msgResId: Int)
        fun showError(error: NorbedorError?)
    }
    interface Presenter : BasePresenter<View> {
        /**
         * deviceUUID can be an empty string when the SDK returns no device id.
         */
        fun setUpLannoTixWallet(amount: Double, deviceUUID: String)
        fun validatePaymentAmount(amount: String)
    }
}
