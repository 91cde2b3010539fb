/*
 * Links the prepayment sheet to its presenter: setUpUpFrontPayment takes the amount, device id and
 * request id, and its result returns through onSetUpUpFrontPayment, where the sheet treats null as
 * an error.
 */
package com.selrino.home.prepayment

import com.selrino.base.contract.BaseFragmentPresenter
import com.selrino.base.contract.BaseFragmentView
import com.selrino.data.models.subscriptions.LannotixResponse

interface PrePaymentContract {

    interface View : BaseFragmentView {
        fun onSetUpUpFrontPayment(lannotixResponse: LannotixResponse?)
    }

    interface Presenter : BaseFragmentPresenter<View> {
        fun setUpUpFrontPayment(amount: Double,deviceUUID:String,requestId: String)
    }
}
