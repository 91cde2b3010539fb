/*
 * Forwards the fetch and cancel calls to the repository and passes each callback on to the view.
 * The view is held through a WeakReference, so the presenter does not keep the activity alive.
 * Each call shows loading first and hides it on both success and failure. onBind must come before
 * any other call because mView is lateinit, and onDestroy clears the reference so later results
 * are dropped.
 */
package com.selrino.requests.betweencity.details

import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.NorbedorResponse
import com.selrino.data.models.request.CancellationRequest
import com.selrino.data.models.request.Request
import java.lang.ref.WeakReference

class BetweenCityDetailsPresenter(private val mRepository: DataRepository) : BetweenCityDetailsContract.Presenter {
    /**
     * Calling getRequestById or cancelRequest before onBind throws, because this property is
     * lateinit.
     */
    private lateinit var mView: WeakReference<BetweenCityDetailsContract.View>

    override fun getRequestById(id: Int) {
        mView.get()?.showLoading()

        // The repository takes the id as a string, so the Int is converted here.
        mRepository.getRequestById(id.toString(), object : DataSource.GetRequestByIdCallback {
            override fun onGetRequestResponse(request: Request) {
                mView.get()?.apply {
                    hideLoading()
                    onGetRequestById(request)
                }
            }

            override fun onFailure(error: NorbedorError) {
                mView.get()?.apply {
                    hideLoading()
                    showErrorMessage(error)
                }
            }
        })
    }

    override fun onBind(view: BetweenCityDetailsContract.View) {
        mView = WeakReference(view)
    }

    override fun cancelRequest(requestId: String, cancellationRequest: CancellationRequest) {
        mView.get()?.showLoading()

        mRepository.cancelRequest(requestId, cancellationRequest, object : DataSource.CancelRequestCallback {
            // Both the response and the returned request are ignored. The view updates its own
            // copy of the request instead.
            override fun onCancelRequestResponse(response: NorbedorResponse, request: Request?) {
                mView.get()?.apply {
                    hideLoading()

                    onCancelRequest()
                }
            }

            override fun onFailure(error: NorbedorError) {
                mView.get()?.apply {
                    hideLoading()

                    showCancelRequestError(error)
                }
            }
        })
    }

    override fun onDestroy() {
        // After clear, get() returns null, so pending callbacks skip both hideLoading and the
        // result calls.
        mView.clear()
    }
}
