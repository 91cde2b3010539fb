/*
 * Bottom sheet that shows a request's payment amount and message. On Pay it asks the presenter to
 * set up an upfront payment with that amount, the FortSdk device id and the request id. The
 * presenter answers in onSetUpUpFrontPayment, which either launches the payment activity through
 * the result launcher or shows an error and re-enables the button. On RESULT_OK the sheet closes
 * and then either calls the caller's callback or opens the waiting screen, while on
 * RESULT_CANCELED it only closes. The request comes from arguments and the callback from
 * newInstance, so the sheet is meant to be built through that factory.
 */
package com.selrino.home.prepayment

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.selrino.R
import com.selrino.base.BaseBottomSheet
import com.selrino.base.Injection
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.Request
import com.selrino.data.models.subscriptions.LannotixResponse
import com.selrino.databinding.FragmentPrePaymentBinding
import com.selrino.home.request.wating.WaitingActivity
import com.selrino.home.sidemenu.wallet.lannotix.LannoTixActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.RequestUtility
import com.selrino.utility.extensions.onClick
import com.lannotix.fortpaymentsdk.FortSdk

class PrePaymentBottomFragment :
    BaseBottomSheet<FragmentPrePaymentBinding, PrePaymentContract.View, PrePaymentContract.Presenter>(),
    PrePaymentContract.View {

    /**
     * Set only by newInstance and not stored in arguments, so a sheet the system re-creates has no
     * callback, and onPaymentSuccess is then skipped.
     */
    private var callback: PrePaymentResultCallback? = null

    /**
     * Registered as a property initializer so that it exists before the fragment is created, as
     * registerForActivityResult requires; any other result code is ignored.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    navigateToWaitingActivity()
                }

                Activity.RESULT_CANCELED -> dismiss()
            }
        }

    internal val request: Request? by lazy {
        arguments?.getParcelable<Request>(KEY_REQUEST)
    }

    override var presenter: PrePaymentContract.Presenter = PrePaymentPresenter(Injection.provideDataRepository())


    private fun navigateToWaitingActivity() {
        dismiss()
        // Requests that are not dispatched automatically hand control back to the caller through
        // the callback, and the rest open the waiting screen with the request id.
        if (RequestUtility.isNotAutomaticallyDispatched(request)) {
            callback?.onPaymentSuccess()
        } else {
            val bundle = Bundle()
            bundle.putInt("KEY_OBJECT_ID", request!!.id)
            bundle.putBoolean("KEY_FROM_REQUEST_SCREEB", true)
            ActivityUtils.goToActivity(activity, WaitingActivity::class.java, bundle)
        }
    }

    override fun onSetUpUpFrontPayment(lannotixResponse: LannotixResponse?) {
        activity?.let {
            if (lannotixResponse != null) {
                val intent = LannoTixActivity.getIntent(it, lannotixResponse)
                activityResultLauncher.launch(intent)
            } else {
                // A null response counts as a failure, and the button is restored so the user can
                // try again.
                showError(NorbedorError().withMessage(it.getString(R.string.request_walk_error)))
                binding?.btnPay?.apply {
                    isEnabled = true
                    text = getString(R.string.proceed_text)
                }
            }
        }
    }

    override fun showLoading() {
        if (isAdded && activity != null) {
            val dialog = ProgressDialog(activity).apply {
                setMessage("Processing...")
                setCancelable(false)
                show()
            }
            // A timer closes the dialog after 3 seconds; the presenter's reply does not close it.
            Handler().postDelayed({ dialog.dismiss() }, 3000)
        }
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPrePaymentBinding {
        return FragmentPrePaymentBinding.inflate(inflater, container, false)
    }

    override fun onBindView(): FragmentPrePaymentBinding {

        return FragmentPrePaymentBinding.inflate(layoutInflater)
    }

    override fun setOnClickListeners() = binding?.apply {

        btnPay.onClick {
            btnPay.isEnabled = false
            showLoading()
            // The button stays disabled for 3 seconds, which blocks repeated taps in that window,
            // and is then re-enabled whatever the outcome.
            Handler().postDelayed({ (btnPay).isEnabled = true }, 3000)
            activity?.let {
                // The payment only proceeds when the request has an amount; otherwise the
                // walk-error message is shown instead.
                request?.paymentDetails?.amount?.toDouble()
                    ?.let { amount -> presenter.setUpUpFrontPayment(amount,  FortSdk.getDeviceId(it) ?: "",request?.id.toString()) }
                    ?: showError(NorbedorError().withMessage(it.getString(R.string.request_walk_error)))
            }
        }
    }

    override fun setUpViews(): FragmentPrePaymentBinding? = binding?.apply {

        // Without payment details, the amount and message keep the layout's defaults; otherwise
        // the amount reads as the amount text, a space, then the currency.
        request?.paymentDetails?.let { paymentDetails ->
            tvAmount.text = String.format("%s %s", paymentDetails.amount.toString(), paymentDetails.currency)
            tvMessage.text = paymentDetails.message
        }
    }

    companion object {
        private const val KEY_REQUEST = "KEY_REQUEST"
        val TAG = PrePaymentBottomFragment::class.java.simpleName

        fun newInstance(request: Request, callback: PrePaymentResultCallback) = PrePaymentBottomFragment().apply {
            val bundle = Bundle().apply {
                putParcelable(KEY_REQUEST, request)
            }
            arguments = bundle
            this.callback = callback
        }

    }
}
