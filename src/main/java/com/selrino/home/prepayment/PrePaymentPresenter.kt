/*
 * Sets up an upfront payment through the repository and shows a loading indicator while the call
 * runs. The anonymous callback hides the indicator on either outcome. It then hands a non-null
 * response to onSetUpUpFrontPayment, or passes the error to showError. Every view call goes
 * through getView()?, so nothing is done if the view has been detached.
 */
package com.selrino.home.prepayment

import com.selrino.base.BaseFragmentPresenter
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.subscriptions.LannotixResponse

class PrePaymentPresenter(
    private val mRepository: DataRepository
) : BaseFragmentPresenter<PrePaymentContract.View>(), PrePaymentContract.Presenter {

    override fun setUpUpFrontPayment(amount : Double,deviceUUID :String,requestId :String) {
        getView()?.showLoading()
        mRepository.setUpPayUpfrontPayment(amount,deviceUUID,requestId,object : DataSource.SetUpLannoTixWalletCallback{
            override fun onSetUpLannoTixWallet(lannotixResponse: LannotixResponse?) {
                getView()?.run {
                    hideLoading()
                    // A null response still hides the loading indicator, but the view receives
                    // neither a result nor an error.
                    lannotixResponse?.let { onSetUpUpFrontPayment(it) }
                }
            }

            override fun onFailure(error: NorbedorError) {
                getView()?.run {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }
}
