/*
 * Pairs a presenter and view for requesting a Mokafaa OTP. The presenter takes a receipt id plus
 * optional country code name, mobile and CIC numbers, and the view gets back the response, an
 * error, or an invalid-field message.
 */
package com.selrino.mokafaa.number

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.MokafaaOtpResponse
import com.selrino.data.models.NorbedorError

interface MokafaaNumberContract {

    interface Presenter : BasePresenter<View> {
        fun requestOtp(
            receiptId: Int,
            countryCodeName: String? = null,
            mobileNumber: String? = null,
            cicNumber: String? = null
        )
    }

    interface View : BaseView {
        fun onRequestOtp(response: MokafaaOtpResponse)
        fun showError(error: NorbedorError?)
        fun showInvalidInputMessage(fieldName: String?, msgResId: Int)
    }
}
