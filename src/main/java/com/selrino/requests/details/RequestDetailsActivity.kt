/*
 * Shows one service request, fetched by the id in the intent extra "KEY_OBJECT_ID". It lists the
 * receipt lines, date, provider, status, map and invoice images and a five-level rating bar, and
 * lets the user rate the request, pay the amount due, redeem through Mokafaa or email the receipt.
 * setUpViews runs init, binds a RequestDetailsPresenter and asks it for the details. The presenter
 * then answers through the View callbacks such as onGetRequestDetails, onValidRating and
 * onSetUpLannotixReceipt. The handlers read mRequest, which is null until the first fetch
 * succeeds, and mRateValue, which only setSelectedRate writes. Payment results arrive either
 * through the NGenius launcher registered in onCreate or through mFortCallback, which
 * onActivityResult feeds.
 */
package com.selrino.requests.details

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.bugsnag.android.Bugsnag
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.selrino.R
import com.selrino.base.AlertFragment
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.data.models.MokafaaOtpResponse
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.NorbedorResponse
import com.selrino.data.models.receipt.ReceiptElement
import com.selrino.data.models.request.ReceiptRequest
import com.selrino.data.models.request.Request
import com.selrino.data.models.request.ReviewRequest
import com.selrino.data.models.subscriptions.LannotixResponse
import com.selrino.databinding.ActivityRequestDetailsBinding
import com.selrino.home.HomeActivity
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusCallback
import com.selrino.home.sidemenu.wallet.ngenius.NGeniusPaymentActivity
import com.selrino.mokafaa.number.MokafaaNumberDialog
import com.selrino.mokafaa.redeem.RedeemMokafaaActivity
import com.selrino.rating.AppRatingHelper
import com.selrino.utility.ActivityUtils
import com.selrino.utility.LannotixUtility
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.RequestUtility
import com.selrino.utility.ValidationUtil
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.downloadImage
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.openImagePreview
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.setMadaClickListener
import com.selrino.utility.extensions.setMokafaaClickListener
import com.selrino.utility.extensions.setPaymentMethodsVisibility
import com.selrino.utility.extensions.show
import com.lannotix.fortpaymentsdk.FortSdk
import com.lannotix.fortpaymentsdk.callbacks.FortCallBackManager
import com.lannotix.fortpaymentsdk.callbacks.FortInterfaces
import com.lannotix.fortpaymentsdk.domain.model.FortRequest

/**
 * Acts as the presenter's view and as the OTP listener that setUpMokafaaBottomSheet hands to
 * MokafaaNumberDialog.
 */
class RequestDetailsActivity : BaseVBActivity<ActivityRequestDetailsBinding>(),
    RequestDetailsContract.View, MokafaaNumberDialog.OnRequestOtpListener {

    /**
     * The screen's handlers as static methods taking the screen, for the click dispatchers of
     * this package (RequestDetailsClickListener, ActionClickListener).
     */
    companion object {
        /**
         * Calls setSelectedRate directly with icons enabled, which has the same effect as the four
         * forwarders below. The view's id must be one of the five rating icon ids, or
         * setSelectedRate throws.
         */
        @JvmStatic
        fun onRateIconChosen(activity: RequestDetailsActivity, view: View) = activity.setSelectedRate(view.id, true)

        /**
         * This and the next three forward to private handlers that each end in
         * setSelectedRate(view.id, true), so all of them behave alike.
         */
        @JvmStatic
        fun onRateIconTapped(activity: RequestDetailsActivity, view: View) = activity.onRateIconTapped(view)

        @JvmStatic
        fun onRateIconPressed(activity: RequestDetailsActivity, view: View) = activity.onRateIconPressed(view)

        @JvmStatic
        fun onRateIconSelected(activity: RequestDetailsActivity, view: View) = activity.onRateIconSelected(view)

        @JvmStatic
        fun onRateIconClicked(activity: RequestDetailsActivity, view: View) = activity.onRateIconClicked(view)

        @JvmStatic
        fun onReceiptDialogCancel(activity: RequestDetailsActivity, view: View) = activity.onReceiptDialogCancel(view)

        /**
         * Forwards the email dialog's three fields unchanged. The presenter validates them and
         * answers through onValidateUserInformation or showInvalidInputMessage.
         */
        @JvmStatic
        fun onReceiptFormSubmit(activity: RequestDetailsActivity, edtFirstName: AppCompatEditText?, edtLastName: AppCompatEditText?, edtEmail: AppCompatEditText?, view: View) =
            activity.onReceiptFormSubmit(edtFirstName, edtLastName, edtEmail, view)

        /**
         * Fetches the request's details again, as the retry action of a failed fetch does.
         */
        @JvmStatic
        fun onRequestDetailsRetry(activity: RequestDetailsActivity, view: View) {
            // Nothing happens while mPresenter is still null. Before setUpViews has run,
            // mRequestId is 0.
            activity.mPresenter?.getRequestDetails(activity.mRequestId)
        }
    }

    /**
     * Holds the latest receipt-info alert so its OK listener can dismiss it. Each new info alert
     * replaces it.
     */
    private var mAlertFragment: AlertFragment? = null

    /**
     * Null until onGetRequestDetails runs. Handlers that read it fall back to 0 or null for
     * missing ids and URLs.
     */
    private var mRequest: Request? = null
    /**
     * Set once in setUpViews. Every use is a safe call, so actions taken before binding are
     * dropped.
     */
    private var mPresenter: RequestDetailsContract.Presenter? = null
    /**
     * Comes from the intent extra, or 0 when it is absent. It is used for the fetch, the retry and
     * the emailed receipt. Rating uses mRequest.id instead.
     */
    private var mRequestId: Int = 0

    /**
     * Created in init, passed to the Lannotix SDK on registration, and fed by onActivityResult.
     */
    private var mFortCallback: FortCallBackManager? = null
    /**
     * Stays 0 until an icon is chosen, then holds a Rates id. That value is sent by the comment
     * button and looked up again after a successful rating.
     */
    private var mRateValue = 0

    /**
     * Replaced each time the email dialog opens. It is dismissed on Cancel or after a successful
     * send.
     */
    private var mReceiptRequestDialog: AlertDialog? = null
    /**
     * This and the next two fields point into the most recently opened email dialog. Typing clears
     * them, and showInvalidInputMessage fills them.
     */
    private var mTxtFirstNameError: AppCompatTextView? = null
    private var mTxtLastNameError: AppCompatTextView? = null
    private var mTxtEmailError: AppCompatTextView? = null

    /**
     * Assigned in onCreate. Launching it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentLauncher: ActivityResultLauncher<String>

    // Rating Views
    private var ivBadRate: AppCompatImageView? = null
    /**
     * These icons are assigned by findViewById in init and stay null if the layout lacks them.
     * setIconAndTextColor skips null views.
     */
    private var ivLowRate: AppCompatImageView? = null
    private var ivMediumRate: AppCompatImageView? = null
    private var ivGoodRate: AppCompatImageView? = null
    private var ivExcellentRate: AppCompatImageView? = null

    /**
     * These labels pair with the icons above. They are recoloured together with their icon.
     */
    private var tvBadRate: AppCompatTextView? = null
    private var tvLowRate: AppCompatTextView? = null
    private var tvMediumRate: AppCompatTextView? = null
    private var tvGoodRate: AppCompatTextView? = null
    private var tvExcellentRate: AppCompatTextView? = null

    /**
     * While the loaded request's status is "waiting_for_payment" (any case), back does nothing.
     * Before the details load, mRequest is null and back works normally.
     */
    override fun onBackPressed() {
        if (mRequest != null && mRequest?.status.equals("waiting_for_payment", true)) return

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate because activity result launchers must be registered before the
        // activity is started. Launching it later from onSetUpLannotixReceipt depends on this.
        paymentLauncher = NGeniusPaymentActivity.createLauncher(this, object : NGeniusCallback {
            // A cancelled NGenius payment leaves the user on this screen with no message.
            override fun onCancel() {
            }

            // The same success path the Lannotix callback uses: refresh user data, then open
            // HomeActivity through goToWithFinishAffinity.
            override fun onSuccess() {
                updateUserData()
                ActivityUtils.goToWithFinishAffinity(this@RequestDetailsActivity, HomeActivity::class.java, null)
            }

            override fun onFailure(reason: String?) {
                // A null reason still appears in the report, because a string template prints it
                // as "null".
                showError(NorbedorError(-1, getString(R.string.error_payment_failed)))
                Bugsnag.notify(Exception("Warning!! Payment Fails: $reason"))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // The presenter is told after super, so it can drop this view once the activity is going
        // away.
        mPresenter?.onDestroy()
    }

    /**
     * The Snackbar is anchored to the receipt list. With no binding, the error is not shown at
     * all.
     */
    override fun showError(err: NorbedorError) {
        binding?.linReceiptItems?.let {
            Snackbar.make(it, err.message, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onBindView(): ActivityRequestDetailsBinding {
        return ActivityRequestDetailsBinding.inflate(layoutInflater)
    }

    /**
     * With a null binding nothing is set up, and no presenter is created.
     */
    override fun setUpViews(): ActivityRequestDetailsBinding? {
        binding?.let { binding ->
            title = ""
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)

            // init runs before the fetch so the rating views and mFortCallback exist before any
            // presenter callback or payment result uses them.
            init()

            mRequestId = intent.extras?.getInt("KEY_OBJECT_ID") ?: 0

            val presenter: RequestDetailsPresenter =
                RequestDetailsPresenter(Injection.provideDataRepository())
            // The view is bound before getRequestDetails so the presenter has somewhere to deliver
            // the result or the error.
            presenter.onBind(this)
            presenter.getRequestDetails(mRequestId)
            mPresenter = presenter
        }
        return binding
    }

    override fun setOnClickListeners(): ActivityRequestDetailsBinding? {
        binding?.let { binding ->
            binding.ivCallSupport.onClick {
                // The configured support number is passed as it is, even when null.
                val phone: String? = PreferenceUtility.getAppConfiguration().norbedorPhoneNumber
                WidgetUtility.showCallCenterDialog(this@RequestDetailsActivity, phone)
            }

            binding.btnRequestDetailsSendComment.onClick {
                // Sends the comment with the current mRateValue, which is 0 if no icon was chosen.
                // The presenter decides whether that is valid and calls onValidRating when it is.
                mPresenter?.validateRating(binding.edtRequestDetailsCommentBody.text.toString(), mRateValue)
            }

            binding.imgAdditionalCostInvoice.onClick {
                // The URL is null before the details load.
                openImagePreview(mRequest?.receipt?.additionalCostInvoiceUrl)
            }

            binding.btnDownload.onClick {
                downloadImage(mRequest?.receipt?.additionalCostInvoiceUrl)
            }

            // The pay row and the mada option both start the same Lannotix setup call.
            binding.rlPay.onClick {
                setUpLannotixReceipt()
            }

            binding.viewPaymentMethods.apply {
                setMadaClickListener {
                    setUpLannotixReceipt()
                }
                setMokafaaClickListener {
                    setUpMokafaaBottomSheet()
                }
            }

            binding.btnSendReceiptByMail.onClick {
                showSendReceiptByMailDialog()
            }
        }

        return binding
    }

    /**
     * Locks the rating card. setSelectedRate redraws the icons disabled with the given one
     * highlighted, and it also sets mRateValue. The send button is removed and the comment box
     * disabled. An empty or null comment leaves the box's current text in place. setSelectedRate
     * accepts only the five rating icon ids, so view must be one of those icons.
     */
    private fun preventRating(comment: String?, view: View?): ActivityRequestDetailsBinding? {
        binding?.let { binding ->
            setSelectedRate(view?.id ?: 0, false)

            binding.btnRequestDetailsSendComment.remove()
            binding.edtRequestDetailsCommentBody.isEnabled = false
            if (!ValidationUtil.isEmpty(comment))
                binding.edtRequestDetailsCommentBody.setText(comment)
        }

        return binding
    }

    override fun onValidRating(userNotes: String, rateId: Int) {
        // Uses the loaded request's id, which falls back to 0, rather than mRequestId.
        mPresenter?.rateRequest(userNotes, rateId, mRequest?.id ?: 0)
        // Ratings at or above Rates.GOOD.id flag the app-rating prompt for next time. Lower
        // ratings leave the flag as it is.
        if (rateId >= Rates.GOOD.id) {
            AppRatingHelper.showRatingNextTime(this, true)
        }
    }

    /**
     * Example: if mRateValue is Rates.GOOD.id, getRateIconById returns ivGoodRate. Its id,
     * R.id.iv_good_rate, then redraws the good icon filled with every icon disabled.
     */
    override fun onRateRequest(response: NorbedorResponse) {
        binding?.let { binding ->
            Snackbar.make(binding.linReceiptItems, getString(R.string.rating_success_message), Snackbar.LENGTH_LONG).show()

            //Prevent future updates
            preventRating(null, getRateIconById(mRateValue))
        }
    }


    /**
     * Fills the screen from the fetched request and stores it in mRequest for the click handlers.
     * The root layout stays hidden until this first succeeds.
     */
    override fun onGetRequestDetails(request: Request) {
        binding?.let { binding ->
            binding.llRootView.show()

            mRequest = request

            // Request Title
            val requestTitle = getString(R.string.base_request_title) + request.id
            binding.txtBaseTitle.text = requestTitle

            // Display Receipt details
            val receiptElements: List<ReceiptElement> = mRequest?.receipt?.elements ?: listOf()
            // Rows are appended to linReceiptItems. An empty or missing element list adds nothing.
            displayReceiptDetails(receiptElements, binding.linReceiptItems)

            // Display Date
            binding.txtRequestDetailsDate.text = RequestUtility.getDateForRequestFormatted(request.createdAt)

            // Provider name
            binding.txtRequestDetailsName.text = request.providerName

            // Address

            binding.txtRequestDetailsAddress.text = request.pickupLocation

            // Request status
            binding.txtRequestDetailsRequestStatus.text = request.getLocalizedStatus()

            // Service name
            val serviceName: String = if (!request.service.fuelType.isNullOrBlank()) {
                // Example: service name "Fuel" with fuel type "Diesel" shows "Fuel - Diesel". A
                // blank or null fuel type shows "Fuel" alone.
                request.serviceName + " - " + request.service.fuelType
            } else request.serviceName
            binding.txtRequestDetailsServiceName.text = serviceName

            // Service icon
            Glide.with(this).asBitmap().load(request.serviceIcon).centerCrop()
                .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)
                .into(binding.imgRequestDetailsServiceIcon)

            // Services map
            Glide.with(this).asBitmap().load(mRequest?.tripMapUrl).centerCrop()
                .placeholder(R.drawable.placeholder_image).error(R.drawable.ic_map_placeholder)
                .into(binding.imgRequestDetailsMap)

            //Additional Cost Invoice
            val additionalCostInvoiceUrl = mRequest?.receipt?.additionalCostInvoiceUrl
            // The invoice block is shown only for a non-blank URL. Otherwise it keeps its layout
            // visibility.
            if (!additionalCostInvoiceUrl.isNullOrBlank()) {
                binding.additionalCostInvoiceLayout.show()
                Glide.with(this).asBitmap().load(additionalCostInvoiceUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .into(binding.imgAdditionalCostInvoice)
            }

            // A stored review locks the rating card with that review's icon and notes. No review
            // leaves it open.
            setRatingBarValue(request.providerReview)

            // The rating card is only made visible for completed requests.
            if (request.status.equals("completed", true))
                binding.cvRating.show()

            // Hides the up arrow in the same state in which onBackPressed ignores back.
            if (request.status.equals("waiting_for_payment", true)) {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }

            // Payment Methods Updating
            val shouldShowPayment = mRequest?.receipt?.totalDueAmount!! > 0.0
            binding.viewPaymentMethods.setPaymentMethodsVisibility(
                shouldShowPayment,
                request.receipt.paymentMethods
            )
        }
    }

    /**
     * The retry action repeats the same fetch as the companion's onRequestDetailsRetry.
     */
    override fun showRequestDetailsError(err: NorbedorError) {
        binding?.let { binding ->
            Snackbar.make(binding.linReceiptItems, err.message, Snackbar.LENGTH_LONG)
                .setAction(R.string.retry) { mPresenter?.getRequestDetails(mRequestId) }.show()
        }
    }

    /**
     * Maps a Rates id to its icon view. Any other id, including 0, gives null.
     */
    private fun getRateIconById(id: Int): AppCompatImageView? {
        return when (id) {
            Rates.BAD.id -> ivBadRate
            Rates.LOW.id -> ivLowRate
            Rates.MEDIUM.id -> ivMediumRate
            Rates.GOOD.id -> ivGoodRate
            Rates.EXCELLENT.id -> ivExcellentRate
            else -> null
        }
    }

    /**
     * The stored rating must be one of the five Rates ids. Otherwise the icon is null, the id
     * passed on becomes 0 and setSelectedRate throws.
     */
    private fun setRatingBarValue(providerReview: ReviewRequest?) {
        providerReview?.let { pr ->
            preventRating(pr.notes, pr.rating.let { getRateIconById(pr.rating) })
        }
    }

    /**
     * Each view is skipped when null. The colour is resolved from a resource id, not used raw.
     */
    private fun setIconAndTextColor(iconView: AppCompatImageView?, iconResId: Int, isIconEnabled: Boolean, textView: AppCompatTextView?, colorResId: Int) {
        iconView?.setImageResource(iconResId)
        iconView?.isEnabled = isIconEnabled
        textView?.setTextColor(ContextCompat.getColor(this, colorResId))
    }

    /**
     * First resets all five icons to their empty drawable with grey text, then fills the chosen
     * one with bg_first_color and records its Rates id. isIconEnabled applies to all five, so
     * false freezes the whole bar. Example: tapping the medium icon leaves four empty icons, a
     * filled medium icon and mRateValue equal to Rates.MEDIUM.id. Any id other than the five icon
     * ids throws IllegalStateException.
     */
    private fun setSelectedRate(imageViewID: Int, isIconEnabled: Boolean) {
        setIconAndTextColor(ivBadRate, R.drawable.ic_bad_empty, isIconEnabled, tvBadRate, R.color.txtColorGrey)
        setIconAndTextColor(ivLowRate, R.drawable.ic_low_empty, isIconEnabled, tvLowRate, R.color.txtColorGrey)
        setIconAndTextColor(ivMediumRate, R.drawable.ic_medium_empty, isIconEnabled, tvMediumRate, R.color.txtColorGrey)
        setIconAndTextColor(ivGoodRate, R.drawable.ic_good_empty, isIconEnabled, tvGoodRate, R.color.txtColorGrey)
        setIconAndTextColor(ivExcellentRate, R.drawable.ic_excellent_empty, isIconEnabled, tvExcellentRate, R.color.txtColorGrey)

        when (imageViewID) {
            R.id.iv_bad_rate -> {
                mRateValue = Rates.BAD.id
                setIconAndTextColor(ivBadRate, R.drawable.ic_bad_fill, isIconEnabled, tvBadRate, R.color.bg_first_color)
            }
            R.id.iv_low_rate -> {
                mRateValue = Rates.LOW.id
                setIconAndTextColor(ivLowRate, R.drawable.ic_low_fill, isIconEnabled, tvLowRate, R.color.bg_first_color)
            }
            R.id.iv_medium_rate -> {
                mRateValue = Rates.MEDIUM.id
                setIconAndTextColor(ivMediumRate, R.drawable.ic_medium_fill, isIconEnabled, tvMediumRate, R.color.bg_first_color)
            }
            R.id.iv_good_rate -> {
                mRateValue = Rates.GOOD.id
                setIconAndTextColor(ivGoodRate, R.drawable.ic_good_fill, isIconEnabled, tvGoodRate, R.color.bg_first_color)
            }
            R.id.iv_excellent_rate -> {
                mRateValue = Rates.EXCELLENT.id
                setIconAndTextColor(ivExcellentRate, R.drawable.ic_excellent_fill, isIconEnabled, tvExcellentRate, R.color.bg_first_color)
            }
            else -> throw IllegalStateException("Unexpected value: $imageViewID")
        }
    }


    /**
     * The presenter replies through onSetUpLannotixReceipt, which picks the gateway.
     */
    private fun setUpLannotixReceipt() {
        // The receipt id falls back to 0 when there is no receipt. The Lannotix device id is sent
        // along for the presenter's setup call.
        mPresenter?.setUpLannotixReceipt(mRequest?.receipt?.id ?: 0, FortSdk.getDeviceId(this))
    }

    private fun setUpMokafaaBottomSheet() {
        // A missing receipt gives receipt id 0.
        // The screen itself is the listener, so a dialog the system recreates finds it again.
        val dialogFrag: DialogFragment = MokafaaNumberDialog.newInstance(
            mRequest?.receipt?.id ?: 0,
            this
        )
        // If a dialog with this tag is already attached, the method returns without adding the new
        // instance, so repeated taps do not stack dialogs.
        val transaction = supportFragmentManager.beginTransaction()
        val fragmentByTag = supportFragmentManager.findFragmentByTag(MokafaaNumberDialog.TAG)
        if (fragmentByTag != null) {
            return
        }
        transaction.add(dialogFrag, MokafaaNumberDialog.TAG)
        // commitAllowingStateLoss lets the add go through even after the state has been saved. In
        // that case the dialog may not be restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Passes the OTP response and the numbers on to RedeemMokafaaActivity under these bundle keys.
     * A null receipt id becomes 0.
     */
    override fun onRequestOtp(mokafaaOtpResponse: MokafaaOtpResponse?, receiptId: Int?, mobileNumber : String? , cicNumber : String?) {

        val bundle = Bundle().apply {
            putParcelable("mokafaa_otp_response", mokafaaOtpResponse)
            putInt("receiptId", receiptId ?: 0)
            putString("mobile_number", mobileNumber)
            putString("cic_number", cicNumber)
        }
        ActivityUtils.goToActivity(this@RequestDetailsActivity, RedeemMokafaaActivity::class.java, bundle)
    }

    /**
     * merchantExtra is set before initFortRequest so the built FortRequest carries it.
     */
    override fun onSetUpLannotixReceipt(lannotixResponse: LannotixResponse) {
        lannotixResponse.merchantExtra = "pay"
        val fortRequest: FortRequest? = LannotixUtility.initFortRequest(lannotixResponse)
        try {
            // The presenter's response picks the gateway. "ngenius" launches the NGenius screen
            // with sdkToken, and any other value goes through the Lannotix SDK.
            if (lannotixResponse.paymentMethod == "ngenius") {
                // The result comes back to the NGeniusCallback registered in onCreate.
                paymentLauncher.launch(lannotixResponse.sdkToken)
            } else {
                // 63920 is the request code handed to the Lannotix SDK. onActivityResult forwards
                // only that same code, so the two values must stay equal or the transaction
                // callbacks never fire.
                FortSdk.getInstance()
                    .registerCallback(
                        this, fortRequest!!, PreferenceUtility.getLannotixURL(this),
                        63920, mFortCallback, true,
                        object : FortInterfaces.OnTnxProcessed {
                            // Same outcome as an NGenius success: refresh user data and open home.
                            override fun onSuccess(
                                request: Map<String, Any>,
                                response: Map<String, Any>
                            ) {
                                updateUserData()
                                ActivityUtils.goToWithFinishAffinity(this@RequestDetailsActivity, HomeActivity::class.java, null)
                            }

                            override fun onFailure(
                                request: Map<String, Any>,
                                response: Map<String, Any>
                            ) {

                                showError(NorbedorError(-1, getString(R.string.error_payment_failed)))
                                // Both maps are joined with a dashed separator into one non-fatal
                                // Bugsnag report.
                                val redirectExtraMessage = "$request ---------- $response"
                                Bugsnag.notify(Exception("Warning!! Payment Fails: $redirectExtraMessage"))
                            }

                            // Cancelling the Lannotix payment does nothing and keeps the user on
                            // this screen.
                            override fun onCancel(
                                request: Map<String, Any>,
                                response: Map<String, Any>
                            ) {

                            }

                        })
            }
        } catch (e: Exception) {
            // Any exception while setting up or registering, including a null fortRequest hitting
            // !!, ends here as the generic payment-failed message plus a Bugsnag report.
            e.printStackTrace()
            showError(NorbedorError(-1, getString(R.string.error_payment_failed)))
            Bugsnag.notify(e)
        }
    }

    /**
     * Inflates one row per element, in list order. Because the parent is null, the row root's
     * layout_ attributes are not applied until addView gives it default params. A null or empty
     * list, or a null container, adds nothing.
     */
    private fun displayReceiptDetails(receiptsElement: List<ReceiptElement>?, linReceiptItems: ViewGroup?) {
        if (receiptsElement == null || receiptsElement.isEmpty()) return

        for (element in receiptsElement) {
            val view = layoutInflater.inflate(R.layout.layout_receipt_item, null, false)
            val txtTitle: TextView = view.findViewById(R.id.txtTitle)
            val txtValue: TextView = view.findViewById(R.id.txtValue)
            val btnInfo: View = view.findViewById(R.id.btnInfo)

            txtTitle.text = element.name
            // The amount is shown through toString, without formatting.
            txtValue.text = element.amount.toString()

            adjustTextViewAttrs(txtTitle, element.textColor, element.isFontStyle)
            adjustTextViewAttrs(txtValue, element.textColor, element.isFontStyle)

            btnInfo.setOnClickListener { onReceiptElementClicked(element, it) }

            linReceiptItems?.addView(view)
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, so textColor
     * must be a form like "#RRGGBB" or "#AARRGGBB". Bold is added on top of the view's current
     * typeface.
     */
    private fun adjustTextViewAttrs(textView: TextView, textColor: String, isFontStyle: Boolean) {
        textView.setTextColor(Color.parseColor(textColor))
        if (isFontStyle) textView.setTypeface(textView.typeface, Typeface.BOLD)
    }

    /**
     * Shows the element's info text in an alert with a single OK button.
     */
    private fun onReceiptElementClicked(element: ReceiptElement, view: View) {
        val info: String = element.info
        showReceiptElementInfo(info)
    }

    private fun showReceiptElementInfo(info: String) {
        // The alert is stored in mAlertFragment before the listener can run, so OK dismisses this
        // instance.
        mAlertFragment = AlertFragment.newInstance("",
            info,
            true,
            false,
            getString(R.string.ok_text),
            "",
            object : AlertFragment.DialogListener {
                override fun onPositiveClickListener() {
                    mAlertFragment?.dismiss()
                }

                override fun onNegativeClickListener() {}
            })
        mAlertFragment?.show(supportFragmentManager, "AlertFragment")
    }

    /**
     * Looks up the rating views and wires their taps. It also creates the callback manager that
     * later Lannotix results are forwarded to.
     */
    private fun init() {
        // Rating Bar
        ivBadRate = findViewById(R.id.iv_bad_rate)
        // The five icons use differently named handlers, but each one calls
        // setSelectedRate(view.id, true).
        ivBadRate?.setOnClickListener { onRateIconClicked(it) }

        ivLowRate = findViewById(R.id.iv_low_rate)
        ivLowRate?.setOnClickListener { onRateIconClicked(it) }

        ivMediumRate = findViewById(R.id.iv_medium_rate)
        ivMediumRate?.setOnClickListener { onRateIconTapped(it) }

        ivGoodRate = findViewById(R.id.iv_good_rate)
        ivGoodRate?.setOnClickListener { onRateIconPressed(it) }

        ivExcellentRate = findViewById(R.id.iv_excellent_rate)
        ivExcellentRate?.setOnClickListener { onRateIconSelected(it) }

        // Text Rating
        tvBadRate = findViewById(R.id.tvBadRate)
        tvLowRate = findViewById(R.id.tvLowRate)
        tvMediumRate = findViewById(R.id.tvMediumRate)
        tvGoodRate = findViewById(R.id.tvGoodRate)
        tvExcellentRate = findViewById(R.id.tvExcellentRate)

        // A new manager is created on every init call and replaces the one held before.
        mFortCallback = FortCallBackManager.Factory.create()
    }

    /**
     * Kept apart from the other handlers but identical to them: highlight the tapped icon and keep
     * all icons enabled.
     */
    private fun onRateIconClicked(view: View) {
        setSelectedRate(view.id, true)
    }

    private fun onRateIconTapped(view: View) {
        setSelectedRate(view.id, true)
    }

    private fun onRateIconPressed(view: View) {
        setSelectedRate(view.id, true)
    }

    private fun onRateIconSelected(view: View) {
        setSelectedRate(view.id, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle presses on the action bar items
        return when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so the waiting_for_payment block
            // applies here too.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showSendReceiptByMailDialog() {
        // Each opening builds a new dialog. It also repoints the error text fields at the new
        // views.
        mReceiptRequestDialog = AlertDialog.Builder(this).create()
        val dialogView = layoutInflater.inflate(R.layout.dialog_send_receipt_by_email, null)
        val edtFirstName = dialogView.findViewById<AppCompatEditText>(R.id.edtFirstName)
        val edtLastName = dialogView.findViewById<AppCompatEditText>(R.id.edtLastName)
        val edtEmail = dialogView.findViewById<AppCompatEditText>(R.id.edtEmail)
        mTxtFirstNameError = dialogView.findViewById(R.id.txtFirstNameError)
        mTxtLastNameError = dialogView.findViewById(R.id.txtLastNameError)
        mTxtEmailError = dialogView.findViewById(R.id.txtEmailError)
        // Editing a field clears only that field's error message.
        edtFirstName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edtable: Editable?) {
                mTxtFirstNameError?.text = ""
            }

            override fun beforeTextChanged(string: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(string: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        edtLastName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edtable: Editable?) {
                mTxtLastNameError?.text = ""
            }

            override fun beforeTextChanged(string: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(string: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })
        edtEmail?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edtable: Editable?) {
                mTxtEmailError?.text = ""
            }

            override fun beforeTextChanged(string: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(string: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        val btnReceiptDialogSend = dialogView.findViewById<AppCompatButton>(R.id.btnReceiptDialogSend)
        val btnReceiptDialogCancel = dialogView.findViewById<AppCompatButton>(R.id.btnReceiptDialogCancel)
        // Send only starts validation. The dialog stays open until onSendReceiptByEmail dismisses
        // it.
        btnReceiptDialogSend.setOnClickListener { onReceiptFormSubmit(edtFirstName, edtLastName, edtEmail, it) }
        btnReceiptDialogCancel.setOnClickListener { onReceiptDialogCancel(it) }
        mReceiptRequestDialog?.setView(dialogView)
        // Not cancelable, so only the Cancel button or a successful send closes the dialog.
        mReceiptRequestDialog?.setCancelable(false)
        // Asks for the soft keyboard to be visible when the dialog opens.
        mReceiptRequestDialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        mReceiptRequestDialog?.show()
    }

    /**
     * When a field is null, the safe call yields null and toString turns it into the text "null",
     * which then goes to validation.
     */
    private fun onReceiptFormSubmit(edtFirstName: AppCompatEditText?, edtLastName: AppCompatEditText?, edtEmail: AppCompatEditText?, view: View) {
        mPresenter?.validateUserInformation(
            ReceiptRequest()
                .withFirstName(edtFirstName?.text.toString())
                .withLastName(edtLastName?.text.toString())
                .withEmail(edtEmail?.text.toString()))
    }

    private fun onReceiptDialogCancel(view: View) {
        mReceiptRequestDialog?.dismiss()
    }

    /**
     * The presenter accepted the fields. The receipt is sent for mRequestId, not mRequest.id.
     */
    override fun onValidateUserInformation(receiptRequest: ReceiptRequest) {
        mPresenter?.sendReceiptByEmail(mRequestId, receiptRequest)
    }

    /**
     * Only "first_name", "last_name" and "email" show a message. Any other field name is ignored.
     */
    override fun showInvalidInputMessage(fieldName: String) {
        when (fieldName) {
            "first_name" -> mTxtFirstNameError?.text = getString(R.string.invalid_name)
            "email" -> mTxtEmailError?.text = getString(R.string.please_put_valid_professional_email)
            "last_name" -> mTxtLastNameError?.text = getString(R.string.invalid_name)
        }
    }

    /**
     * A failed send shows a toast and leaves the email dialog open for another try.
     */
    override fun showSendReceiptByEmail(error: NorbedorError) {
        Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Closes the form first, then shows the confirmation alert with OK and close labels and no
     * listener.
     */
    override fun onSendReceiptByEmail() {
        mReceiptRequestDialog?.dismiss()
        AlertFragment.newInstance("",
            getString(R.string.we_have_sent_the_receipt_to_your_email),
            false,
            false,
            getString(R.string.ok_text),
            getString(R.string.receipt_dialog_close),
            null).show(supportFragmentManager, "AlertFragment")
    }

    /**
     * For request code 7704, the dialer opens with the configured support number only when the
     * first result is a grant. A denial, or an empty result from a cancelled request, does
     * nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 7704
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission granted
            ActivityUtils.goToDialer(this, PreferenceUtility.getAppConfiguration().norbedorPhoneNumber)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the Lannotix request code with non-null data goes to mFortCallback. Other results
        // stop at super.
        if (requestCode == 63920 && data != null) {
            mFortCallback?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
