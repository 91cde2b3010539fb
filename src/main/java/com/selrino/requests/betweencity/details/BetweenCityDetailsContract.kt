/*
 * Pairs each presenter action with its view callbacks. getRequestById answers with
 * onGetRequestById or showErrorMessage, and cancelRequest answers with onCancelRequest or
 * showCancelRequestError.
 */
package com.selrino.requests.betweencity.details

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.CancellationRequest
import com.selrino.data.models.request.Request

interface BetweenCityDetailsContract {
    interface View : BaseView {
        fun onGetRequestById(request: Request)

        fun onCancelRequest()

        fun showCancelRequestError(error: NorbedorError)

        fun showErrorMessage(error: NorbedorError)
    }

    interface Presenter : BasePresenter<View> {
        fun getRequestById(id: Int)

        /**
         * The id is passed as a string here, while getRequestById takes an Int.
         */
        fun cancelRequest(requestId: String, cancellationRequest: CancellationRequest)
    }
}
