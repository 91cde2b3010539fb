/*
 * Shows a membership plan's price breakdown, lets the user apply a promo code, and takes payment
 * through one of three payment options. Server work goes through a
 * MembershipPlanContract.Presenter, and the results come back through this activity's View
 * callbacks. Each payment choice first collects name and email in ExtraUserDataDialog, then asks
 * the presenter to create a payment. When the total is positive, the matching onCreate...Response
 * opens an external checkout; otherwise it initiates the membership at once. Tap card payments go
 * through token sending, an optional bank page returned with request code 112, and verification
 * before MembershipFormActivity opens.
 */
package com.selrino.home.membership.membershipPlan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import co.aldarix.sdk.TamaraPayment
import co.aldarix.sdk.TamaraPaymentHelper
import com.bugsnag.android.Bugsnag
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.membership.Membership
import com.selrino.data.models.membership.MembershipPlanResponse
import com.selrino.data.models.subscriptions.CreateMembershipByTapResponse
import com.selrino.data.models.subscriptions.TabbyPaymentResponse
import com.selrino.data.models.subscriptions.TamaraPaymentResponse
import com.selrino.data.models.subscriptions.TapPaymentResponse
import com.selrino.databinding.ActivityMembershipPlanBinding
import com.selrino.home.membership.form.MembershipFormActivity
import com.selrino.home.membership.membershipPlan.dialog.ExtraUserDataDialog
import com.selrino.home.membership.tabbyPayment.TabbyPaymentActivity
import com.selrino.otp.OtpWebViewActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.AdjustEventType
import com.selrino.utility.Constants
import com.selrino.utility.LogsUtil
import com.selrino.utility.TapPaymentHelper
import com.selrino.utility.TapUserStatus
import com.selrino.utility.UserUtility
import com.selrino.utility.extensions.asString
import com.selrino.utility.extensions.getFormattedPhoneNumber
import com.selrino.utility.extensions.isNotZero
import com.selrino.utility.extensions.isZero
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.setMadaClickListener
import com.selrino.utility.extensions.setPaymentMethodsVisibility
import com.selrino.utility.extensions.setTabbyClickListener
import com.selrino.utility.extensions.setTamaraClickListener
import com.lannotix.fortpaymentsdk.FortSdk
import company.tap.gosellapi.internal.api.models.Token

public class MembershipPlanActivity : BaseMembershipFlowActivity<ActivityMembershipPlanBinding>(), MembershipPlanContract.View {
    /**
     * Stays null until setUpViews creates it, and every call goes through ?., so any click or
     * callback before that point is silently skipped.
     */
    private var presenter: MembershipPlanContract.Presenter? = null
    /**
     * Taken from the latest plan response, which is replaced each time a promo code reloads the
     * plan. It is sent with every create-payment call and is still null if the user picks a method
     * before the first plan arrives.
     */
    private var referenceNumber: String? = null

    override fun onBindView(): ActivityMembershipPlanBinding {
        return ActivityMembershipPlanBinding.inflate(layoutInflater)
    }

    /**
     * Both the mada entry and btnContinue start the TAP flow; onGetMembershipPlan shows
     * btnContinue only when the total is zero.
     */
    override fun setOnClickListeners() = binding?.apply {
        btnConfirm.onClick {
            // Clears the old promo error first, so a message from an earlier attempt does not stay
            // on screen after this one.
            removeFieldsErrMessages()
            presenter?.validatePromoCode(edtPromoCode.text.toString())
        }

        viewPaymentMethods.setMadaClickListener {
            openExtraUserDataDialog(Constants.PaymentOptionType.TAP)
        }

        viewPaymentMethods.setTamaraClickListener {
            openExtraUserDataDialog(Constants.PaymentOptionType.TAMARA)
        }

        viewPaymentMethods.setTabbyClickListener {
            openExtraUserDataDialog(Constants.PaymentOptionType.TABBY)
        }

        btnContinue.onClick {
            openExtraUserDataDialog(Constants.PaymentOptionType.TAP)
        }
    }

    override fun setUpViews() = binding?.apply {
        ActivityUtils.setUpToolbar(this@MembershipPlanActivity, R.id.toolbar, R.string.title_membership.asString())
        // onBind attaches the view before the first request so the plan response has somewhere to
        // go; null means the plan is loaded without a promo code.
        presenter = MembershipPlanPresenter(Injection.provideDataRepository()).apply {
            onBind(this@MembershipPlanActivity)
            getMembershipPlan(null)
        }
    }

    /**
     * A null label is ignored, and a null message is written to the label as is.
     */
    private fun setTexViewError(mTvError: TextView?, message: String?) {
        mTvError?.text = message
    }

    private fun removeFieldsErrMessages() {
        binding?.tvPromoError?.text = ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 112 is the request code onSendTapToken uses to open OtpWebViewActivity.
        when (requestCode) {
            112 -> {
                // Only RESULT_OK carries a tapId to verify; any other result code is shown as a
                // failed payment.
                if (resultCode == Activity.RESULT_OK) {
                    val tapId = data?.extras?.getString("tapId")
                    presenter?.verifyTapPayment(tapId)
                } else {
                    showError(NorbedorError(-1, getString(R.string.payment_failed)))
                }
            }
            else -> {
                // Request codes other than 112 go to TamaraPaymentHelper, which decides whether
                // the result belongs to its checkout; the Intent is only unwrapped after it
                // accepts.
                if (TamaraPaymentHelper.shouldHandleActivityResult(requestCode, resultCode, data)) {
                    val paymentResult = TamaraPaymentHelper.getData(data!!)
                    // 101: payment succeeded, 102: payment failed
                    paymentResult?.status?.let {
                        // Status 101 returns RESULT_OK to the caller and closes this screen; 102
                        // shows an error and reports it to Bugsnag. Any other status, or a null
                        // result, does nothing.
                        when (it) {
                            101 -> {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                            102 -> {
                                showError(NorbedorError(-1, getString(R.string.payment_failed)))
                                Bugsnag.notify(Exception("Warning!! Payment Fails: ${paymentResult?.getMessage()}"))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateTabbyPaymentResponse(response: TabbyPaymentResponse?) {
        response?.run {
            // A positive isoTotal opens the returned checkout URL in TabbyPaymentActivity. A zero
            // or negative total skips payment: user data is refreshed and the membership is
            // initiated straight away.
            if (isoTotal > 0) {
                val bundle = Bundle().apply {
                    putString("KEY_TABBY_URL", checkoutUrl)
                }
                ActivityUtils.goToActivity(this@MembershipPlanActivity, TabbyPaymentActivity::class.java, bundle)
            } else {
                updateUserData()
                presenter?.initiateMembership(membershipInitiationId)
            }
        }
    }

    override fun onCreateTamaraPaymentResponse(response: TamaraPaymentResponse?) {
        response?.run {
            if (isoTotal > 0) {
                // Missing checkout or merchant URLs are passed as empty strings. The outcome comes
                // back through onActivityResult's non-112 branch.
                val paymentUrl = checkoutUrl ?: ""
                val successUrl = merchantUrl?.success ?: ""
                val failureUrl = merchantUrl?.failure ?: ""
                val cancelUrl = merchantUrl?.cancel ?: ""
                TamaraPayment.startPayment(this@MembershipPlanActivity, paymentUrl, successUrl, failureUrl, cancelUrl)
            } else {
                updateUserData()
                presenter?.initiateMembership(membershipInitiationId)
            }
        }
    }

    override fun onCreateTapPaymentResponse(response: CreateMembershipByTapResponse?, firstName: String?, lastName: String?, email: String?) {
        response?.run {
            if (isoTotal > 0) {
                val currentUser = UserUtility.getUser()
                // Splits the stored phone number into country code and national number for the Tap
                // form; both stay null when the user has no phone number.
                val formattedPhoneNumber = currentUser.phoneNumber?.getFormattedPhoneNumber(this@MembershipPlanActivity)
                // The loader stays up until the SDK calls onStart or onFailed; on success,
                // sendTapToken runs without hiding it first.
                showLoading()

                // A currency of "~" is replaced with "SAR", and a null grandTotal is charged as
                // 0.0.
                TapPaymentHelper.pay(
                        this@MembershipPlanActivity,
                        isoCurrency.replace("~","SAR"),
                        grandTotal ?: 0.0,
                        formattedPhoneNumber?.countryCode?.toString(),
                        formattedPhoneNumber?.nationalNumber?.toString(),
                        firstName,
                        lastName,
                        email,
                        object : TapPaymentHelper.Companion.TapPaymentCallback {
                            override fun onStart() {
                                hideLoading()
                            }

                            override fun onSuccessfully(token: Token) {
                                // Sends the card token id with grandTotal; the presenter's answer
                                // arrives in onSendTapToken.
                                presenter?.sendTapToken(grandTotal, token.id)
                            }

                            override fun onFailed() {
                                hideLoading()
                                showError(NorbedorError(-1, getString(R.string.payment_failed)))
                            }
                        })
            } else {
                updateUserData()
                presenter?.initiateMembership(membershipInitiationId.orEmpty())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work and view reference once the activity is gone.
        presenter?.onDestroy()
    }

    override fun onGetMembershipPlan(response: MembershipPlanResponse) {
        binding?.let {
            referenceNumber = response.referenceNumber
            // Each amount is shown with the currency appended, for example subtotal 100 and
            // currency SAR display as "100 SAR".
            it.tvTotal.text = "${response.subtotal} ${response.currency}"
            it.tvDiscount.text = "${response.discount} ${response.currency}"
            it.tvAmount.text = "${response.totalAfterDiscount} ${response.currency}"
            it.tvVat.text = "${response.vat} ${response.currency}"
            it.tvSummation.text = "${response.total} ${response.currency}"

            it.viewPaymentMethods.apply {
                // Passes two things: whether there is anything to pay, and the methods the server
                // allows.
                setPaymentMethodsVisibility(response.total.isNotZero(), response.paymentMethods)
            }

            // The discount row appears only for a non-zero discount, and btnContinue only for a
            // zero total. A promo code that brings the total to 0 therefore leaves btnContinue as
            // the way to proceed.
            it.layoutDiscount.visibility = if (response.discount.isNotZero()) View.VISIBLE else View.GONE
            it.btnContinue.visibility = if (response.total.isZero()) View.VISIBLE else View.GONE
        }
    }

    override fun onInitiateMembership(response: Membership) {
        val bundle = Bundle().apply {
            // The membership id and the navigate-to-home flag are read by MembershipFormActivity,
            // where the new (pending) membership's data is filled in.
            putString("KEY_OBJECT_ID", response.id)
            putBoolean("KEY_NAVIGATE_TO_HOME", true)
        }
        // This activity is not finished, so it stays on the back stack under the form.
        ActivityUtils.goToActivity(this, MembershipFormActivity::class.java, bundle)
    }

    override fun onSendTapToken(membershipInitiationId: String?, response: TapPaymentResponse?) {
        response?.let {
            // INITIATED opens the returned transaction URL for result 112. CAPTURED needs no extra
            // step, so the membership is initiated right away. Any other status shows a payment
            // failure, and a null response does nothing.
            when (it.status) {
                TapUserStatus.INITIATED.status -> {
                    val bundle = Bundle().apply {
                        putString("KEY_BANK_URL", it.transaction?.url)
                    }
                    ActivityUtils.goToActivityForResult(this@MembershipPlanActivity, OtpWebViewActivity::class.java, bundle, 112)
                }
                TapUserStatus.CAPTURED.status -> {
                    updateUserData()
                    presenter?.initiateMembership(membershipInitiationId.orEmpty())
                }
                else -> showError(NorbedorError(-1, getString(R.string.payment_failed)))
            }
        }
    }

    override fun onValidatePromoCode(promo: String) {
        presenter?.getMembershipPlan(promo)
    }

    override fun onVerifyTapPayment(membershipInitiationId: String?, response: TapPaymentResponse?) {
        // Only CAPTURED counts as paid. The credit-card event is logged and the loader shown, and
        // initiateMembership runs 2000 ms later on the main thread. updateUserData is called right
        // away, without waiting for that delay.
        if (response?.status == TapUserStatus.CAPTURED.status) {
            LogsUtil.logEvent(AdjustEventType.PAYMENT_CREDIT_CARD)
            showLoading()
            Handler(Looper.getMainLooper()).postDelayed({
                presenter?.initiateMembership(membershipInitiationId.orEmpty())
            }, 2000)
            updateUserData()
        } else {
            showError(NorbedorError(-1, getString(R.string.payment_failed)))
        }
    }

    /**
     * Hides the loader first, so any failure path that ends here also clears the spinner. Any
     * error with code 404 is shown with the promo-code validation message, whichever request
     * produced it.
     */
    override fun showError(error: NorbedorError?) {
        hideLoading()
        if (error != null && error.code == 404) {
            error.message = getString(R.string.validation_promo_code)
        }
        // Closing the dialog hides the keyboard that may still be open on the promo field.
        showDialog(error?.message) {
            ActivityUtils.hideKeyboard(this, binding?.edtPromoCode)
        }
    }

    /**
     * Only the "promo_code" field has an error label; errors for other field names are dropped.
     */
    override fun showInvalidInputMessage(fieldName: String?, message: String?) {
        when (fieldName) {
            "promo_code" -> setTexViewError(binding?.tvPromoError, message)
        }
    }

    override fun showPromoCodeSuccess() {
        showDialog(getString(R.string.membership_success)) {
            ActivityUtils.hideKeyboard(this, binding?.edtPromoCode)
        }
    }

    /**
     * The chosen option is fixed when the dialog opens, and each request sends the FortSdk device
     * id and the stored referenceNumber with the entered name and email. TAMARA and TAP log an
     * analytics event first, TABBY does not, and other option types do nothing.
     */
    private fun openExtraUserDataDialog(paymentOptionType: Constants.PaymentOptionType) {
        ExtraUserDataDialog.Builder()
                .withContext(this@MembershipPlanActivity)
                .withTitleText(getString(R.string.continue_payment))
                .withButtonText(getString(R.string.common_continue))
                .withButtonListener { firstName, lastName, email ->
                    when (paymentOptionType) {
                        Constants.PaymentOptionType.TABBY -> {
                            presenter?.createMembershipPlanByTabbyPayment(FortSdk.getDeviceId(this@MembershipPlanActivity), referenceNumber, firstName, lastName, email)
                        }
                        Constants.PaymentOptionType.TAMARA -> {
                            LogsUtil.logEvent(AdjustEventType.PAYMENT_TAMARA_BANK)
                            presenter?.createMembershipPlanByTamaraPayment(FortSdk.getDeviceId(this@MembershipPlanActivity), referenceNumber, firstName, lastName, email)
                        }
                        Constants.PaymentOptionType.TAP -> {
                            LogsUtil.logEvent(AdjustEventType.PAYMENT_MADA_BANK)
                            presenter?.createMembershipPlanByTapPayment(FortSdk.getDeviceId(this@MembershipPlanActivity), referenceNumber, firstName, lastName, email)
                        }
                        else -> { }
                    }
                }.build()
    }
}
