/*
 * Declares the calls between the in-route screen and its presenter: the presenter loads a request,
 * the ETA, cancellations and client calls, and reports results back through the view's callbacks.
 */
package com.selrino.requests.inroute

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.request.CancellationRequest
import com.selrino.data.models.request.Location
import com.selrino.data.models.request.Request

interface InRouteContract {

    interface View: BaseView {

        fun onGetRequestById(request: Request?)

        fun showErrorMessage(error: NorbedorError)

        fun showUserMarker(latitude: Double, longitude: Double)

        fun onGetEta(eta: String?)

        fun startEtaTimer()

        fun stopEtaTimer()

        fun onCallClient(phoneNumber: String)

        fun onCancelRequest()

        fun showCancelRequestError(error: NorbedorError)
    }

    interface Presenter: BasePresenter<View> {

        fun getRequestById(id: Int)

        fun getEta(origin: Location?, destination: Location?)

        /**
         * requestId is a String here, while getRequestById takes an Int.
         */
        fun cancelRequest(requestId: String, cancellationRequest: CancellationRequest)

        /**
         * The coordinates are nullable, so implementations must handle a missing location.
         */
        fun callClient(request: Request, latitude: Double?, longitude: Double?)
    }
}
