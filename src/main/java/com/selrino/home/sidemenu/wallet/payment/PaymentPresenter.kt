/*
 * Validates a typed amount and requests a payment setup from the repository, passing results to a
 * weakly held view. onBind must run before any other call, because the reference is lateinit.
 */
package com.selrino.home.sidemenu.wallet.payment

import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.subscriptions.LannotixResponse
import java.lang.ref.WeakReference

class PaymentPresenter(
    private val mRepository: DataRepository
) : PaymentContract.Presenter {
    /**
     * Held weakly so the presenter does not keep the activity alive. After onDestroy clears it,
     * callbacks reach no view.
     */
    private lateinit var mView: WeakReference<PaymentContract.View>

    override fun onDestroy() {
        mView.clear()
    }

    override fun setUpLannoTixWallet(amount: Double, deviceUUID: String) {
        mRepository.setUpLannotixWallet(amount, deviceUUID, object : DataSource.SetUpLannoTixWalletCallback{
            override fun onFailure(error: NorbedorError?) {
                mView.get()?.showError(error)
            }

            // A null response is dropped, so the view gets neither a response nor an error.
            override fun onSetUpLannoTixWallet(lannotixResponse: LannotixResponse?) {
                lannotixResponse?.let {
                    mView.get()?.onSetUpLannoTixWallet(lannotixResponse)
                }
            }

        })
    }

    /**
     * Parse failures and non-positive values both end in the catch and show amount_is_required.
     * "abc" and "0" fail, while "25.5" passes as 25.5.
     */
    override fun validatePaymentAmount(amount: String) {
        try {
            val secure = amount.toDouble()
            if (secure>0)
                mView.get()?.onValidAmount(secure)
            else
                throw IllegalArgumentException("amount should be > 0 !")
        }
        catch (e: Exception){
            mView.get()?.showError(R.string.amount_is_required)
        }
    }

    override fun onBind(view: PaymentContract.View) {
        mView = WeakReference(view)
    }
}
