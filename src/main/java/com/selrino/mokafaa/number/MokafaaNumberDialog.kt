/*
 * Collects either a phone number or a CIC number in a bottom sheet and hands it to
 * MokafaaNumberPresenter, which checks it and requests an OTP. The outcome goes to an
 * OnRequestOtpListener. Text watchers keep the two fields mutually exclusive, and the request
 * button is enabled only while one of them holds text. The click handler sends the receipt id and
 * field values to the presenter, which calls back into showLoading, showInvalidInputMessage,
 * showError or onRequestOtp. The last of these forwards the response with the same values to the
 * listener and closes the sheet. The presenter is created and bound in onCreate, before any click
 * can reach it.
 */
package com.selrino.mokafaa.number

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrino.R
import com.selrino.base.AlertFragment
import com.selrino.base.Injection
import com.selrino.base.baseactivity.BaseActivity
import com.selrino.data.models.MokafaaOtpResponse
import com.selrino.data.models.NorbedorError
import com.selrino.databinding.DialogMokafaaNumberBinding
import com.selrino.utility.extensions.disableClick
import com.selrino.utility.extensions.enableClick
import com.selrino.utility.extensions.expand
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.setPredefinedCountries

class MokafaaNumberDialog : BottomSheetDialogFragment(), MokafaaNumberContract.View {

    // View Binding
    var binding: DialogMokafaaNumberBinding? = null

    // Data Members
    private var listener: OnRequestOtpListener? = null
    /**
     * Stays null when none was given; the click handler then sends 0 to the presenter, while the
     * listener still receives null.
     */
    var receiptId: Int? = null

    // Presenter reference
    var presenter: MokafaaNumberContract.Presenter? = null

    // Enable request otp if mobile number or cic number is entered
    private fun checkSubmitState(): DialogMokafaaNumberBinding? {
        binding?.run {
            if (edtMobileNum.text.toString().isNotBlank()) {
                // Number not empty -> enable request otp
                btnRequestOtp.enableClick()
            } else if (edtCicNumber.text.toString().isNotBlank()) {
                // CIC num not empty -> enable request otp
                btnRequestOtp.enableClick()
            } else {
                // Number & CIC empty -> disable request otp
                btnRequestOtp.disableClick()
            }
        }
        return binding
    }

    /**
     * A null TextView makes this a no-op.
     */
    private fun setTexViewError(mTvError: TextView?, message: String) {
        mTvError?.text = message
    }

    /**
     * Does nothing when the fragment is no longer attached to a BaseActivity.
     */
    override fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fragment the system recreated (rotation, process restore) gets its receipt id back from
        // its arguments and takes the activity that shows it as its listener.
        receiptId = arguments?.takeIf { it.containsKey(KEY_RECEIPT_ID) }?.getInt(KEY_RECEIPT_ID)
        listener = listener ?: activity as? OnRequestOtpListener

        // init presenter
        presenter = MokafaaNumberPresenter(Injection.provideDataRepository())
        // The presenter keeps only a weak reference to this dialog, so binding must happen here,
        // before the first requestOtp, for any callback to reach the view.
        presenter?.onBind(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        return (dialog as BottomSheetDialog).expand()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding only exists from this point on, so listeners and text watchers are wired in
        // onViewCreated, which runs after this returns.
        binding = DialogMokafaaNumberBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onRequestOtp(response: MokafaaOtpResponse) {
        binding?.let {
            // Field values are read again at response time and built the same way as in the click
            // handler: with country code "44" and digits "7700900123" the listener gets
            // "447700900123", and a blank field becomes null.
            listener?.onRequestOtp(
                response,
                receiptId,
                if (it.edtMobileNum.text.toString().isNotBlank()) "${it.ccp.selectedCountryCode}${it.edtMobileNum.text}" else null,
                if (it.edtCicNumber.text.toString().isNotBlank()) it.edtCicNumber.text.toString() else null
            )
            // Runs only when the binding is non-null; otherwise neither the listener nor dismiss
            // is called.
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            // request otp
            btnRequestOtp.onClick {
                // A null receiptId is sent as 0, and the country name code is passed so the
                // presenter can validate the number against the selected country.
                presenter?.requestOtp(
                    receiptId ?: 0,
                    ccp.selectedCountryNameCode,
                    if (edtMobileNum.text.toString().isNotBlank()) "${ccp.selectedCountryCode}${edtMobileNum.text}" else null,
                    if (edtCicNumber.text.toString().isNotBlank()) edtCicNumber.text.toString() else null
                )
            }

            // link number field with editText
            ccp.registerCarrierNumberEditText(edtMobileNum)

            // set predefined list of countries
            ccp.setPredefinedCountries()

            // clear mobile number on country change
            ccp.setOnCountryChangeListener { edtMobileNum.setText("") }

            // validate mobile number textChangeListener
            edtMobileNum.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // empty lambda
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Typing a phone number wipes any CIC text, so only one identifier is
                    // submitted. That setText fires the CIC watcher, but the CIC field is then
                    // blank, so it does not clear the phone field in turn.
                    if (edtMobileNum.text.toString()
                            .isNotBlank() && edtCicNumber.text.toString().isNotBlank()
                    ) {
                        edtCicNumber.setText("")
                    }

                    // Any earlier validation message for the phone field is dropped as soon as its
                    // text changes.
                    binding?.txtErrorPhoneNum?.text = ""
                }

                override fun afterTextChanged(s: Editable?) {
                    // Button state is recomputed after every edit, including the programmatic
                    // clears done by the other watcher.
                    checkSubmitState()
                }
            })

            // validate cic number textChangeListener
            edtCicNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // empty lambda
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Mirror of the phone watcher: new CIC text clears the phone number, and the
                    // phone watcher then sees a blank CIC and stops there.
                    if (edtCicNumber.text.toString().isNotBlank() && edtMobileNum.text.toString()
                            .isNotBlank()
                    ) {
                        edtMobileNum.setText("")
                    }

                    binding?.txtErrorCicNumber?.text = ""
                }

                override fun afterTextChanged(s: Editable?) {
                    checkSubmitState()
                }
            })
        }
    }

    override fun showError(error: NorbedorError?) {
        // Nothing is shown when the fragment is detached; a null error or null message falls back
        // to the general error string, and the alert's button callbacks do nothing extra.
        activity?.run {
            AlertFragment.newInstance(
                "",
                error?.message ?: getString(R.string.general_error_message),
                false,
                false,
                getString(R.string.ok),
                "",
                object : AlertFragment.DialogListener {
                    override fun onPositiveClickListener() {
                        // empty lambda
                    }

                    override fun onNegativeClickListener() {
                        // empty lambda
                    }
                }).show(supportFragmentManager, "AlertFragment")
        }
    }

    /**
     * Keys must match the ones the presenter puts in its invalid-field map; any other field name
     * is ignored.
     */
    override fun showInvalidInputMessage(fieldName: String?, msgResId: Int) {
        if (fieldName == "mobile_number") {
            setTexViewError(binding?.txtErrorPhoneNum, getString(msgResId))
        } else if (fieldName == "cic_number") {
            setTexViewError(binding?.txtErrorCicNumber, getString(msgResId))
        }
    }

    override fun showLoading() {
        (activity as BaseActivity).showLoading()
    }

    companion object {
        val TAG: String = MokafaaNumberDialog::class.java.simpleName
        private const val KEY_RECEIPT_ID = "KEY_RECEIPT_ID"

        /**
         * The receipt id goes into arguments so onCreate can restore it after recreation. The
         * listener is kept only in the field, so a recreated dialog falls back to its activity. A
         * null receipt id leaves the key out, and onCreate then reads null.
         */
        fun newInstance(
            receiptId: Int?,
            listener: OnRequestOtpListener
        ): MokafaaNumberDialog {
            return MokafaaNumberDialog().apply {
                arguments = Bundle().apply { receiptId?.let { putInt(KEY_RECEIPT_ID, it) } }
                this.receiptId = receiptId
                this.listener = listener
            }
        }
    }

    /**
     * The phone number arrives with the country code prepended, and whichever field was blank
     * arrives as null.
     */
    interface OnRequestOtpListener {
        fun onRequestOtp(
            mokafaaOtpResponse: MokafaaOtpResponse?,
            receiptId: Int?,
            mobileNumber:String? = null,
            cicNumber:String? = null
        )
    }


}
