/*
 * Runs the wallet top-up screen. The user picks a preset or types an amount, the presenter
 * validates it and requests a payment session, and the response's payment method decides whether
 * the N-Genius launcher or the Fort SDK takes the payment. Both payment paths end the same way: on
 * success they show loading and call updateUserData, and on failure they show the invalid-response
 * error and report to Bugsnag. The presenter is created and bound in setUpViews, and the N-Genius
 * launcher is registered in onCreate, so both exist before the pay button's handler can run.
 */
package com.selrino.home.sidemenu.wallet.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultLauncher
import com.bugsnag.android.Bugsnag
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.subscriptions.LannotixResponse
import com.selrino.data.models.usermanagment.User
import com.selrino.databinding.ActivityPayBinding
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusCallback
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusPaymentActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.LogsUtil
import com.selrino.utility.LannotixUtility
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.UserUtility
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.setMadaClickListener
import com.selrino.utility.extensions.setPaymentMethodsVisibility
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import kotlin.math.abs

class PaymentActivity : BaseVBActivity<ActivityPayBinding>(), PaymentContract.View, RadioGroup.OnCheckedChangeListener {
    /**
     * Shared with onActivityResult. The Fort SDK is registered with this manager, and results that
     * come back to the activity are forwarded to it so the SDK's callbacks fire.
     */
    private val fortCallback = FortCallBackManager.Factory.create()
    /**
     * Read once, on first use, from the extra set by getIntent. A missing extra gives 0.0, which
     * leaves the amount field empty.
     */
    private val userBalance: Double by lazy{
        intent.getDoubleExtra(ARG_BALANCE, 0.0)
    }
    private lateinit var mPresenter: PaymentContract.Presenter
    private lateinit var paymentLauncher: ActivityResultLauncher<String>


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 63920 matches the request code passed to FortSdk.registerCallback. Only that screen's
        // result is forwarded, and only when it carries data.
        if (requestCode == 63920) {
            if (data != null)
                fortCallback.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The N-Genius launcher is used in onSetUpLannoTixWallet when the response's payment method
        // is "ngenius". Its success and failure handling mirrors the Fort callbacks.
        paymentLauncher = NGeniusPaymentActivity.createLauncher(this, object : NGeniusCallback {
            override fun onSuccess() {
                showLoading()
                updateUserData()
            }

            override fun onFailure(reason: String?) {
                hideLoading()
                showError(R.string.invalid_lannotix_response)
                LogsUtil.printErrorLog("Payment Fail", reason.toString())
                Bugsnag.notify(Exception("Warning!! Payment Fails: $reason"))
            }

            override fun onCancel() {
                // No-op
            }
        })
    }

    /**
     * Presets write a fixed amount string into the field and then arm a one-shot click handler on
     * it. Tapping the field clears the radio selection, moves the cursor to the end and removes
     * the field's click listener.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        getBinding()?.let {
            when(checkedId){
                -1 ->{
                    return
                }
                it.rbFifty.id ->{
                    it.etAmount.setText("50.00")
                }
                it.rbOneHundred.id ->{
                    it.etAmount.setText("100.00")
                }
                it.rbTwoHundred.id ->{
                    it.etAmount.setText("200.00")
                }
            }
            it.etAmount.onClick {
                it.rgAmounts.clearCheck()
                it.etAmount.setSelection(it.etAmount.length())
                it.etAmount.setOnClickListener(null)
            }
        }
    }

    /**
     * Sets RESULT_OK and goes back once user data has been fetched after a successful payment.
     */
    override fun onGetUser(user: User?) {
        hideLoading()
        setResult(RESULT_OK)
        onBackPressed()
    }

    override fun onSetUpLannoTixWallet(lannotixResponse: LannotixResponse) {
        hideLoading()
        val mFortRequest = LannotixUtility.initFortRequest(lannotixResponse)
        try {
            // The response's payment method picks the path. "ngenius" hands its SDK token to the
            // launcher registered in onCreate, and any other value goes to the Fort SDK with a
            // request built from the same response.
            if (lannotixResponse.paymentMethod == "ngenius") {
                paymentLauncher.launch(lannotixResponse.sdkToken)
            } else {
                FortSdk.getInstance().registerCallback(
                    this,
                    mFortRequest!!,
                    PreferenceUtility.getLannotixURL(this),
                    63920,
                    fortCallback,
                    true,
                    object : FortInterfaces.OnTnxProcessed {
                        // Cancelling leaves the screen as it is, since loading was already hidden
                        // at the start of this method.
                        override fun onCancel(
                            requestParamsMap: Map<String, Any>?,
                            responseMap: Map<String, Any>?
                        ) {
                        }

                        override fun onFailure(
                            requestParamsMap: Map<String, Any>?,
                            responseMap: Map<String, Any>?
                        ) {
                            hideLoading()
                            showError(R.string.invalid_lannotix_response)
                            LogsUtil.printErrorLog("Payment Fail", "$requestParamsMap ---------- $responseMap")
                            Bugsnag.notify(Exception("Warning!! Payment Fails: $requestParamsMap ---------- $responseMap"))
                        }

                        override fun onSuccess(
                            requestParamsMap: Map<String, Any>?,
                            responseMap: Map<String, Any>?
                        ) {
                            showLoading()
                            updateUserData()
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showError(R.string.invalid_lannotix_response)
        }

    }

    override fun onValidAmount(amount: Double) {
        // A null device id is sent as an empty string.
        val deviceId = FortSdk.getDeviceId(this)
        mPresenter.setUpLannoTixWallet(amount, deviceId?: "")
    }

    /**
     * Both overloads hide loading first. This one anchors the snackbar to rlPay and uses a string
     * resource, while the other anchors to the root and passes error?.message, which is null for a
     * null error.
     */
    override fun showError(msgResId: Int) {
        hideLoading()
        showMessage(getBinding()?.rlPay, getString(msgResId), "SNACKBAR")
    }

    override fun showError(error: NorbedorError?) {
        hideLoading()
        showMessage(getBinding()?.root, error?.message, "SNACKBAR")
    }

    override fun onBindView(): ActivityPayBinding {
        return ActivityPayBinding.inflate(layoutInflater)
    }

    /**
     * The pay tap shows loading and hides the keyboard before validation. The presenter answers
     * with onValidAmount or showError, and showError hides loading again.
     */
    override fun setOnClickListeners()= getBinding()?.apply{
        viewPaymentMethods.setMadaClickListener {
            showLoading()
            ActivityUtils.hideKeyboard(this@PaymentActivity, etAmount)
            mPresenter.validatePaymentAmount(etAmount.text.toString())
        }
    }

    override fun setUpViews()= getBinding()?.apply{
        ActivityUtils.setUpToolbar(this@PaymentActivity, R.id.toolbar, getString(R.string.payment))
        // mPresenter is set only here, so the click handler that calls it depends on setUpViews
        // having run.
        mPresenter = PaymentPresenter(Injection.provideDataRepository())
        mPresenter.onBind(this@PaymentActivity)
        rgAmounts.setOnCheckedChangeListener(this@PaymentActivity)
        // A negative balance is prefilled as its absolute value, so -35.5 becomes "35.5" and the
        // user is offered the amount owed.
        if (userBalance < 0)
            etAmount.setText(abs(userBalance).toString())
        // Payment method views follow the stored user's list. With no stored user, their
        // visibility is left unchanged.
        UserUtility.getUser()?.let {
            viewPaymentMethods.setPaymentMethodsVisibility(true, it.paymentMethods)
        }
    }

    companion object {
        /**
         * Builds the launch intent. The balance travels under ARG_BALANCE and is read back lazily
         * by userBalance.
         */
        fun getIntent(context: Context, balance: Double): Intent {
            return Intent(context, PaymentActivity::class.java).apply {
                putExtra(ARG_BALANCE, balance)
            }
        }

        const val ARG_BALANCE = "arg_balance"
    }
}
