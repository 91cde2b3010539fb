/*
 * MVP pair for a name-and-email form: the presenter checks raw nullable input and answers the view
 * with either non-null accepted values or a per-field error.
 */
package com.selrino.home.membership.membershipPlan.dialog

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView

interface ExtraUserDataContract {
    interface View : BaseView {
        fun onValidateUserData(firstName: String, lastName: String, email: String)
        fun showInvalidInputMessage(fieldName: String?, msgResId: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun validateUserData(firstName: String?, lastName: String?, email: String?)
    }
}
