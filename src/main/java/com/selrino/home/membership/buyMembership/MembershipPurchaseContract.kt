/*
 * Pairs the purchase screen with its presenter. The presenter checks the terms checkbox and loads
 * the plan, then reports back through the view's field-message, error, subscribe and plan
 * callbacks.
 */
package com.selrino.home.membership.buyMembership

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.membership.MembershipPlanResponse

interface MembershipPurchaseContract {

    interface View : BaseView {
        fun showInvalidInputMessage(fieldName: String?, message: String?)
        fun showError(error: NorbedorError?)

        fun onSubscribeMembership()

        fun onGetMembershipPlan(response: MembershipPlanResponse?)
    }

    interface Presenter : BasePresenter<View> {
        fun validateBuyMembership(agreeTerms: Boolean)

        fun getMembershipPlan(promo: String?)
    }
}
