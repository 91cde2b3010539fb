/*
 * Fetches and adds promo codes through the repository and sends each outcome to a weakly held
 * view. onBind must run before any other method, because mView is lateinit. Each request shows
 * loading first, and its callback hides loading and forwards the result. It does nothing if the
 * view has been collected or cleared by onDestroy. Adding a code logs one event on entry and
 * another on success or failure.
 */
package com.selrino.promocodes

import com.selrino.NorbedorApplication
import com.selrino.R
import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.promocode.PromoCode
import com.selrino.utility.AdjustEventType
import com.selrino.utility.LogsUtil
import java.lang.ref.WeakReference

class PromoCodePresenter(private val mRepository: DataRepository): PromoCodeContract.Presenter {

    /**
     * Held weakly so that pending repository callbacks do not keep the view alive. Any access
     * before onBind throws.
     */
    private lateinit var mView: WeakReference<PromoCodeContract.View>

    override fun getPromoCodes() {
        mView.get()?.showLoading()
        mRepository.getPromoCodesList(object : DataSource.GetPromoCodesListCallback{
            override fun onGetPromoCodes(response: List<PromoCode>) {
                mView.get()?.let {
                    it.hideLoading()
                    it.onGetPromoCode(response)
                }
            }

            override fun onFailure(error: NorbedorError) {
                mView.get()?.let {
                    it.hideLoading()
                    it.showErrorMessage(error.message)
                }
            }
        })
    }

    override fun addPromCode(promoCode: String) {
        mView.get()?.showLoading()
        LogsUtil.logEvent(AdjustEventType.PROMOTIONS_ENTER_PROMO_CODE)
        mRepository.addPromoCode(promoCode ,object : DataSource.AddPromoCodeCallback {
            override fun onAddPromoCodeResponse(response: PromoCode) {
                mView.get()?.let {
                    // The success and failure events are logged only while the view is still
                    // present, because they sit inside the let.
                    LogsUtil.logEvent(AdjustEventType.PROMOTIONS_SUCCESS)
                    it.hideLoading()
                    it.onAddPromoCode(response)
                }
            }

            override fun onFailure(error: NorbedorError) {
                mView.get()?.let {
                    LogsUtil.logEvent(AdjustEventType.PROMOTIONS_FAILED)
                    it.hideLoading()
                    // The repository's error message is dropped, and every failure shows the same
                    // invalid-code text.
                    it.showPromoCodeError(NorbedorApplication.getContext().getString(R.string.invalid_promocode))
                }
            }
        })
    }

    override fun onBind(view: PromoCodeContract.View) {
        mView = WeakReference(view)
    }

    override fun onDestroy() {
        mView.clear()
    }

    /**
     * Does not call the repository. A blank code shows the insert-code error, and any other code
     * is forwarded to the view unchanged.
     */
    override fun validatePromCode(promCode: String) {
        if(promCode.isBlank()){
            mView.get()?.showPromoCodeError(NorbedorApplication.getContext().getString(R.string.please_insert_promocode))
        }else{
            mView.get()?.onValidPromoCode(promCode)
        }
    }
}
