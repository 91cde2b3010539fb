/*
 * Defines the contract between the membership plan screen and its presenter. The presenter loads
 * plans, validates promo codes, starts Tabby, Tamara or Tap payments and completes the membership.
 * It reports each result or error back through the matching View callback. The Tap path keeps
 * state: the ids returned when a Tap payment is created are reused by the later token and
 * verification calls.
 */
package com.selrino.home.membership.membershipPlan

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.membership.Membership
import com.selrino.data.models.membership.MembershipPlanResponse
import com.selrino.data.models.subscriptions.CreateMembershipByTapResponse
import com.selrino.data.models.subscriptions.TabbyPaymentResponse
import com.selrino.data.models.subscriptions.TamaraPaymentResponse
import com.selrino.data.models.subscriptions.TapPaymentResponse

interface MembershipPlanContract {
    interface View : BaseView {
        fun onGetMembershipPlan(response: MembershipPlanResponse)
        fun onInitiateMembership(response: Membership)
        /**
         * Receives the membership initiation id the presenter kept from the last Tap payment
         * creation, which is null if none was stored.
         */
        fun onSendTapToken(membershipInitiationId: String?, response: TapPaymentResponse?)
        fun onVerifyTapPayment(membershipInitiationId: String?, response: TapPaymentResponse?)
        /**
         * Called only with a promo code that is neither null nor blank.
         */
        fun onValidatePromoCode(promo: String)
        fun onCreateTabbyPaymentResponse(response: TabbyPaymentResponse?)
        fun onCreateTamaraPaymentResponse(response: TamaraPaymentResponse?)
        fun onCreateTapPaymentResponse(
            response: CreateMembershipByTapResponse?,
            firstName: String?,
            lastName: String?,
            email: String?
        )

        fun showError(error: NorbedorError?)

        /**
         * The field name is a key such as "promo_code" and the message is a localised string
         * resource.
         */
        fun showInvalidInputMessage(fieldName: String?, message: String?)

        fun showPromoCodeSuccess()

    }

    interface Presenter : BasePresenter<View> {
        fun getMembershipPlan(promo: String?)
        /**
         * Sends the Tap token together with the ids saved by createMembershipPlanByTapPayment, so
         * that call has to come first.
         */
        fun sendTapToken(amount: Double?, token: String?)
        fun verifyTapPayment(tapId: String?)
        fun validatePromoCode(promo: String?)
        /**
         * Creates a membership plan paid through Tabby.
         */
        fun createMembershipPlanByTabbyPayment(
            deviceId: String?,
            referenceNumber: String?,
            firstName: String?,
            lastName: String?,
            email: String?
        )

        /**
         * Creates a membership plan paid through Tamara.
         */
        fun createMembershipPlanByTamaraPayment(
            deviceId: String?,
            referenceNumber: String?,
            firstName: String?,
            lastName: String?,
            email: String?
        )

        /**
         * Creates a membership plan paid through Tap.
         */
        fun createMembershipPlanByTapPayment(
            deviceId: String?,
            referenceNumber: String?,
            firstName: String?,
            lastName: String?,
            email: String?
        )

        fun initiateMembership(membershipInitiationId: String)
    }
}
