/*
 * Links the contact form screen to its presenter. validateData takes the raw field text and type,
 * and the view's onValidateData receives a ContactUsRequest. The activity forwards that request to
 * sendContactUsRequest, whose outcome returns through onSendContactUsRequest or showError.
 */
package com.selrino.home.sidemenu.contactus

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.usermanagment.ContactUsRequest

interface ContactUsContract {

    interface View : BaseView {
        fun onValidateData(request: ContactUsRequest)
        fun onSendContactUsRequest()
        fun showError(error: NorbedorError?)
    }

    interface Presenter : BasePresenter<View> {
        fun validateData(name: String, email: String, phone: String, message: String, type: String)
        fun sendContactUsRequest(request: ContactUsRequest)
    }

}
