/*
 * Drives the membership plan screen by turning view requests into repository calls and routing
 * each asynchronous result or error back to the view, hiding the loading indicator first. The view
 * is held only through a WeakReference set in onBind, so callbacks that arrive after the view is
 * gone or after onDestroy are dropped. The Tap flow shares state: creating a Tap payment saves the
 * membership and payment initiation ids. sendTapToken puts both ids in its request, and
 * sendTapToken and verifyTapPayment hand the membership id back to the view. Tap creation must
 * therefore succeed before those calls, or the ids stay null.
 */
package com.selrino.home.membership.membershipPlan

import com.selrino.NorbedorApplication
import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.membership.Membership
import com.selrino.data.models.membership.MembershipPlanResponse
import com.selrino.data.models.subscriptions.CreateMembershipByTapRequest
import com.selrino.data.models.subscriptions.CreateMembershipByTapResponse
import com.selrino.data.models.subscriptions.TabbyPaymentRequest
import com.selrino.data.models.subscriptions.TabbyPaymentResponse
import com.selrino.data.models.subscriptions.TamaraPaymentRequest
import com.selrino.data.models.subscriptions.TamaraPaymentResponse
import com.selrino.data.models.subscriptions.TapPaymentResponse
import com.selrino.data.models.subscriptions.TapTokenRequest
import com.selrino.utility.AdjustEventType
import com.selrino.utility.LogsUtil
import java.lang.ref.WeakReference

class MembershipPlanPresenter(private val repository: DataRepository) :
    MembershipPlanContract.Presenter {

    /**
     * Held weakly so the presenter does not keep a destroyed view alive; it is null until onBind.
     */
    private var mView: WeakReference<MembershipPlanContract.View>? = null
    /**
     * Set from the Tap payment creation response and read by sendTapToken and verifyTapPayment; it
     * is null until then.
     */
    private var membershipInitiationId: String? = null
    private var paymentInitiationId: String? = null

    /**
     * Reports each invalid field separately, passing its key and message to the view.
     */
    private fun showInvalidInputsMessages(invalidField: Map<String, String>) {
        invalidField.keys.forEach { fieldName ->
            mView?.get()?.showInvalidInputMessage(fieldName, invalidField[fieldName])
        }
    }

    override fun createMembershipPlanByTabbyPayment(
        deviceId: String?,
        referenceNumber: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
    ) {
        // Null inputs become empty strings, so a null lastName is sent as "" rather than left out.
        val request =
            TabbyPaymentRequest(deviceId = deviceId ?: "", referenceNumber = referenceNumber ?: "", firstName = firstName ?: "",
            lastName = lastName ?: "", email = email ?: "")
        mView?.get()?.showLoading()
        repository.createMembershipPlanByTabbyPayment(request, object : DataSource.CreateTabbyPaymentCallback {
            override fun onCreatePayment(response: TabbyPaymentResponse?) {
                mView?.get()?.apply {
                    hideLoading()
                    onCreateTabbyPaymentResponse(response)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun createMembershipPlanByTamaraPayment(
        deviceId: String?,
        referenceNumber: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
    ) {
        val request = TamaraPaymentRequest(deviceId = deviceId?:"", referenceNumber = referenceNumber?:"", firstName = firstName?:"", lastName = lastName?:"", email = email?:"")
        mView?.get()?.showLoading()
        repository.createMembershipPlanByTamaraPayment(request, object : DataSource.CreateTamaraPaymentCallback {
            override fun onCreatePayment(response: TamaraPaymentResponse?) {
                mView?.get()?.apply {
                    hideLoading()
                    onCreateTamaraPaymentResponse(response)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun createMembershipPlanByTapPayment(
        deviceId: String?,
        referenceNumber: String?,
        firstName: String?,
        lastName: String?,
        email: String?,
    ) {
        val request =
            CreateMembershipByTapRequest(deviceId = deviceId?:"", referenceNumber = referenceNumber?:"", firstName = firstName?:"", lastName = lastName?:"", email = email?:"")
        mView?.get()?.showLoading()
        repository.createMembershipPlaneByTapPayment(request, object : DataSource.CreateTapPaymentCallback {
            override fun onCreatePayment(response: CreateMembershipByTapResponse?) {
                // The ids are stored only while the view is still attached; if it has been
                // released, they keep their previous values.
                mView?.get()?.also {
                    membershipInitiationId = response?.membershipInitiationId
                    paymentInitiationId = response?.paymentInitiationId
                    it.hideLoading()
                    it.onCreateTapPaymentResponse(response, firstName, lastName, email)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun getMembershipPlan(promo: String?) {
        mView?.get()?.showLoading()
        // The result arrives only through the callback, so the loading indicator stays up until
        // onGetMembershipPlane or onFailure runs.
        repository.getMembershipPlan(promo, object : DataSource.GetMembershipPlaneCallback {
            override fun onGetMembershipPlane(response: MembershipPlanResponse) {
                mView?.get()?.also { view ->
                    if (promo?.isNotBlank() == true) {
                        LogsUtil.logEvent(AdjustEventType.MEMBERSHIPS_APPLY_PROMO_CODE)
                    }
                    view.hideLoading()
                    view.onGetMembershipPlan(response)
                    promo?.let {
                        view.showPromoCodeSuccess()
                    }
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.also { view ->
                    view.hideLoading()
                    view.showError(error)
                }
            }
        })
    }

    /**
     * The parameter shadows the field of the same name, so the caller's id is sent, not the one
     * saved from the Tap response.
     */
    override fun initiateMembership(membershipInitiationId: String) {

        mView?.get()?.showLoading()
        repository.initiateMembership(membershipInitiationId, object : DataSource.GetMembershipInitiateCallback {
            override fun onGetMembershipInitiate(response: Membership) {
                mView?.get()?.apply {
                    // The purchase-complete event is logged only when the view is still attached
                    // to receive the result.
                    LogsUtil.logEvent(AdjustEventType.MEMBERSHIPS_COMPLETE_PURCHASE)
                    hideLoading()
                    onInitiateMembership(response)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun onBind(view: MembershipPlanContract.View) {
        mView = WeakReference(view)
    }

    override fun onDestroy() {
        // Clearing empties the reference but leaves mView set, so later callbacks find get() null
        // and do nothing; onBind can attach a new view.
        mView?.clear()
    }

    override fun sendTapToken(amount: Double?, token: String?) {
        // Both ids are null if no Tap payment has been created yet, and they are sent as null.
        val request =
            TapTokenRequest(amount, token, membershipInitiationId, paymentInitiationId)
        mView?.get()?.showLoading()
        repository.sendTapToken(request, object : DataSource.SendTapTokenCallback {
            override fun onSendToken(response: TapPaymentResponse) {
                mView?.get()?.apply {
                    hideLoading()
                    onSendTapToken(membershipInitiationId, response)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun verifyTapPayment(tapId: String?) {
        mView?.get()?.showLoading()
        // A null tapId is sent as an empty string. The saved membership id is not part of this
        // request and is only passed to the view.
        repository.verifyTapPayment(tapId ?: "", object : DataSource.VerifyTapPaymentCallback {
            override fun onVerifyTapPayment(response: TapPaymentResponse?) {
                mView?.get()?.apply {
                    hideLoading()
                    onVerifyTapPayment(membershipInitiationId, response)
                }
            }

            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun validatePromoCode(promo: String?) {
        val errors = hashMapOf<String, String>()
        // Null, empty or whitespace-only input such as "  " fails with the required-field message
        // under the promo_code key.
        if (promo.isNullOrBlank())
            errors["promo_code"] =
                NorbedorApplication.getContext().resources.getString(R.string.required_error)

        // promo is known to be non-null here, so the empty-string fallback never applies.
        if (errors.isEmpty()) {
            mView?.get()?.onValidatePromoCode(promo ?: "")
        } else showInvalidInputsMessages(errors)
    }
}
