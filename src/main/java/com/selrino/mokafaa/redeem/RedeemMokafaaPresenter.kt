/*
 * Validates the OTP and amount from the redeem screen, then sends redeem or OTP requests through
 * DataRepository and reports the result to the view. The view is held in a WeakReference set by
 * onBind, so each callback goes through view?.get(). A callback does nothing if the view has been
 * collected or cleared by onDestroy. Validation errors are gathered in a map from field name to
 * string resource, and a redeem request is sent only when that map is empty.
 */
package com.selrino.mokafaa.redeem

import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.MokafaaOtpRequest
import com.selrino.data.models.MokafaaOtpResponse
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.RedeemRequest
import com.selrino.data.models.RedeemResponse
import java.lang.ref.WeakReference

class RedeemMokafaaPresenter(private val repository: DataRepository) : RedeemMokafaaContract.Presenter {
    private var view: WeakReference<RedeemMokafaaContract.View>? = null


    private fun showInvalidInputsMessages(invalidField: Map<String, Int>) {
        invalidField.keys.forEach {
            view?.get()?.showInvalidInputMessage(it, invalidField[it] ?: 0)
        }
    }
    override fun onDestroy() {
        view?.clear()
    }

    override fun redeemMokafaa(id:String?,otp: String?, amount: String?) {
        val invalidField = hashMapOf<String, Int>()
        // The OTP must be non-blank and have at least 4 characters: "123" fails and "1234" passes.
        if (otp.isNullOrBlank() || (otp.length<4)) {
            invalidField["otp"] = R.string.invalid_otp_code
        }
        var amountD:Double=0.0
        var isValidAmount=false
        try {
            // A null amount becomes 0.0 and then fails the greater-than-zero check. "abc" throws
            // and gets numbers_only. "1000000" passes, while "1000000.01" exceeds the limit.
            amountD= amount?.toDouble() ?: 0.0
            isValidAmount=true
        }catch (ex:Exception){
            isValidAmount=false
        }
        if (!isValidAmount)
            invalidField["amount"] = R.string.numbers_only
        else if (amountD <= 0)
            invalidField["amount"] = R.string.must_be_greater_than_zero
        else if (amountD > 1000000)
            invalidField["amount"] = R.string.can_not_exceed_1000000


        // Both fields are checked before anything is reported, so the OTP and amount errors can
        // show together.
        if (invalidField.isEmpty()) {
            completeRedeem(id,otp, amountD)
        } else
            showInvalidInputsMessages(invalidField)
    }

    private fun completeRedeem(id:String?,otp:String?, amount: Double) {
        view?.get()?.showLoading()
        val request = RedeemRequest(id,otp,amount)
        repository.redeemMokafaa(request, object : DataSource.RedeemMokafaaCallback {
            override fun onRedeemMokafaaResponse(response: RedeemResponse?) {
                // hideLoading runs on both paths, and a null response only hides the loading
                // without calling onRedeemMokafaa.
                view?.get()?.apply {
                    hideLoading()
                    response?.let { onRedeemMokafaa(it) }
                }
            }

            override fun onFailure(error: NorbedorError?) {
                view?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    /**
     * No input is validated here; the receipt id, mobile number and CIC number are sent as given.
     */
    override fun requestOtp(receiptId: Int, mobileNumber: String?, cicNumber: String?) {
        view?.get()?.showLoading()
        val request = MokafaaOtpRequest(receiptId,mobileNumber,cicNumber)
        repository.requestMokafaaOtp(request, object : DataSource.RequestMokafaaOtpCallback {
            override fun onRequestMokafaaOtpResponse(response: MokafaaOtpResponse?) {
                view?.get()?.apply {
                    hideLoading()
                    response?.let { onRequestOtp(it) }
                }
            }

            override fun onFailure(error: NorbedorError?) {
                view?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun onBind(view: RedeemMokafaaContract.View) {
        // A weak reference, so the presenter does not keep a destroyed activity in memory while a
        // request is pending.
        this.view = WeakReference(view)
    }

}
