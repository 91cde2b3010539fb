/*
 * Drives the in-route screen for a single request. Each action except getEta shows the view's
 * loading state, then calls the repository with an anonymous callback. On the reply it hides
 * loading and passes the result or error to the view. The view is held only through a weak
 * reference set in onBind. Because mView is lateinit, onBind must run before any other method, or
 * reading mView throws. Replies that arrive after onDestroy clears the reference do nothing,
 * because get() then returns null. getEta neither shows loading nor reports failures to the view.
 */
package com.selrino.requests.inroute

import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.CallRequest
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.NorbedorResponse
import com.selrino.data.models.eta.EtaResponse
import com.selrino.data.models.request.CancellationRequest
import com.selrino.data.models.request.Location
import com.selrino.data.models.request.Request
import java.lang.ref.WeakReference

class InRoutePresenter(
    private val mRepository: DataRepository
) : InRouteContract.Presenter {

    /**
     * The type argument is nullable, and get() returns null both after clear() and once the view
     * has been garbage collected, which is why every use goes through a safe call.
     */
    private lateinit var mView: WeakReference<InRouteContract.View?>

    override fun cancelRequest(requestId: String, cancellationRequest: CancellationRequest) {
        mView.get()?.showLoading()
        mRepository.cancelRequest(requestId, cancellationRequest, object :
            DataSource.CancelRequestCallback {
            override fun onCancelRequestResponse(
                response: NorbedorResponse,
                request: Request?
            ) {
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
        mView.clear()
    }

    override fun onBind(view: InRouteContract.View) {
        mView = WeakReference(view)
    }

    override fun callClient(
        request: Request,
        latitude: Double?,
        longitude: Double?
    ) {
        mView.get()?.showLoading()
        mRepository.callClient(
            request.id,
            CallRequest(latitude, longitude),
            object : DataSource.CallClientCallback {
                override fun onCallClient() {
                    mView.get()?.apply {
                        hideLoading()
                        // A request with no phone number reaches the view as an empty string
                        // rather than null.
                        onCallClient(request.phoneNumber ?: "")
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

    override fun getRequestById(id: Int) {
        mView.get()?.showLoading()
        mRepository.getRequestById(id.toString(), object : DataSource.GetRequestByIdCallback {
            override fun onGetRequestResponse(request: Request) {
                mView.get()?.apply {
                    hideLoading()
                    onGetRequestById(request)
                    // The marker moves to the drop-off point only once the status has left
                    // "en_route" and a drop-off location is set. For example, a status of
                    // "en_route" always marks the pickup point, even when a drop-off exists.
                    when (request.status != "en_route" && !request.dropOffLocation.isNullOrEmpty()){
                        true -> showUserMarker(request.dropOffLat, request.dropOffLng)
                        else -> showUserMarker(request.pickupLat, request.pickupLng)
                    }
                    // The ETA timer runs only while the status is exactly "en_route". Any other
                    // value stops it, so each refresh of the request re-evaluates the timer.
                    when (request.status != "en_route"){
                        true -> stopEtaTimer()
                        else -> startEtaTimer()
                    }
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

    override fun getEta(
        origin: Location?,
        destination: Location?
    ) {
        // A null origin or destination passes null coordinates through to the repository rather
        // than skipping the call.
        mRepository.getEta(origin?.lat, origin?.lng, destination?.lat,
            destination?.lng, object : DataSource.GetEtaCallback {
                override fun onGetEta(response: EtaResponse?) {
                    // Takes the duration of the first element of the first row. An empty or
                    // missing list at any level yields null, which the view receives as is.
                    val eta = response?.rows?.firstOrNull()?.elements?.firstOrNull()?.duration?.eta
                    mView.get()?.onGetEta(eta)
                }

                override fun onFailure(error: NorbedorError) {
                    // Failures are only printed to standard output, so the view keeps whatever ETA
                    // it last showed.
                    System.out.print(error.message)
                }
            })
    }
}
