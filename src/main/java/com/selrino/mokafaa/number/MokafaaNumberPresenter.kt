/*
 * Validates the phone or CIC input from the dialog and, when it passes, sends an OTP request
 * through the DataRepository. requestOtp checks the inputs and either reports each bad field to
 * the view or calls completeOtpRequest. That method's callback hides loading and delivers the
 * response or error. The view is held weakly and must be attached with onBind first; once it is
 * cleared or collected, view calls are skipped while the request still runs.
 */
package com.selrino.mokafaa.number

import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.MokafaaOtpRequest
import com.selrino.data.models.MokafaaOtpResponse
import com.selrino.data.models.NorbedorError
import com.selrino.utility.ValidationUtil
import java.lang.ref.WeakReference

class MokafaaNumberPresenter(private val repository: DataRepository) :
    MokafaaNumberContract.Presenter {

    // Callback
    private var view: WeakReference<MokafaaNumberContract.View>? = null

    /**
     * Loading is shown before the request and hidden in both callbacks. A successful call with a
     * null response only hides loading, so the dialog stays open with no message.
     */
    private fun completeOtpRequest(
        receiptId: Int,
        mobileNumber: String?,
        cicNumber: String?
    ) {
        // loading
        view?.get()?.showLoading()

        // request otp request parameter
        val request = MokafaaOtpRequest(
            receiptId,
            mobileNumber,
            cicNumber
        )

        // do otp request
        repository.requestMokafaaOtp(
            request,
            object : DataSource.RequestMokafaaOtpCallback {

                override fun onRequestMokafaaOtpResponse(response: MokafaaOtpResponse?) {
                    // response success
                    view?.get()?.run {
                        hideLoading()

                        response?.let {
                            onRequestOtp(it)
                        }
                    }
                }

                override fun onFailure(error: NorbedorError?) {
                    // response fail
                    view?.get()?.run {
                        hideLoading()

                        showError(error)
                    }
                }
            }
        )
    }

    private fun showInvalidInputsMessages(invalidField: Map<String?, Int?>) {
        for (key in invalidField.keys) {
            // A missing resource id is passed on as 0.
            view?.get()?.showInvalidInputMessage(key, invalidField[key] ?: 0)
        }
    }

    // release resources
    override fun onDestroy() {
        // Clearing the reference makes later callbacks from a pending request skip the view.
        view?.clear()
    }

    /**
     * When both fields are null or blank, nothing happens and no message is shown. When a phone
     * number is present, only it is validated, via ValidationUtil with the country name code. The
     * CIC is checked only when the phone is blank and must be longer than four characters, e.g.
     * "1234" fails and "12345" passes. Both values go into the request as given.
     */
    override fun requestOtp(
        receiptId: Int,
        countryCodeName: String?,
        mobileNumber: String?,
        cicNumber: String?
    ) {

        val invalidField = HashMap<String?, Int?>()

        // case mobile number or cic number not empty
        if (!mobileNumber.isNullOrBlank() || !cicNumber.isNullOrBlank()) {
            if (!mobileNumber.isNullOrBlank()) {

                // case mobile number
                if (!ValidationUtil.isValidPhone(mobileNumber, countryCodeName)) {
                    invalidField["mobile_number"] = R.string.mobile_error
                }

            } else if (!cicNumber.isNullOrBlank() && cicNumber.length <= 4) {

                // case cic number
                invalidField["cic_number"] = R.string.cic_error

            }

            // case valid field -> do request
            if (invalidField.isEmpty()) {
                // valid inputs -> do request otp
                completeOtpRequest(
                    receiptId,
                    mobileNumber,
                    cicNumber
                )
            } else {
                // invalid inputs -> show message
                showInvalidInputsMessages(invalidField)
            }
        }
    }

    // assign view
    override fun onBind(view: MokafaaNumberContract.View) {
        // A weak reference lets the dialog be garbage-collected while a request is pending.
        this.view = WeakReference(view)
    }
}
