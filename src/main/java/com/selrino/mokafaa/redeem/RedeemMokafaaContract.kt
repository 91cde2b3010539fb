/*
 * Defines the contract for the Mokafaa redeem screen: the View shows field errors, results and
 * failures, and the Presenter validates input and runs the redeem and OTP requests.
 */
package com.selrino.mokafaa.redeem

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.MokafaaOtpResponse
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.RedeemResponse

interface RedeemMokafaaContract {
    interface View : BaseView {
      fun showInvalidInputMessage(fieldName: String?, msgResId: Int)
      fun onRedeemMokafaa(response: RedeemResponse)
      fun onRequestOtp(response: MokafaaOtpResponse)
      fun showError(error: NorbedorError?)

    }

    interface Presenter : BasePresenter<View> {
        /**
         * amount arrives as unparsed text.
         */
        fun redeemMokafaa(id:String?,otp: String?, amount: String?=null)
        fun requestOtp(receiptId:Int, mobileNumber:String?=null, cicNumber:String?=null)
    }
}
