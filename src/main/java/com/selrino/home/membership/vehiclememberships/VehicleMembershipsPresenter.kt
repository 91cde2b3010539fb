/*
 * Loads a vehicle's memberships from the repository and passes the outcome to the bound view
 * through a weak reference, so a pending request does not keep the view alive.
 */
package com.selrino.home.membership.vehiclememberships

import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.vehicle.VehicleMembershipsResponse
import java.lang.ref.WeakReference

class VehicleMembershipsPresenter(private val repository: DataRepository): VehicleMembershipsContract.Presenter {
    /**
     * Null before onBind. Every use is a safe call, so with no view bound the request still runs
     * but its outcome is dropped.
     */
    private var mView: WeakReference<VehicleMembershipsContract.View>? = null

    override fun getMembershipsList(vin: String?) {
        mView?.get()?.showLoading()
        repository.getVehicleMemberships(vin, object : DataSource.GetVehicleMembershipsCallback {
            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.let { view ->
                    view.hideLoading()
                    view.showError(error)
                }
            }

            override fun onGetVehicleMemberships(vehicleMembershipsResponse: VehicleMembershipsResponse?) {
                mView?.get()?.let { view ->
                    view.hideLoading()
                    view.onGetMembershipsList(vehicleMembershipsResponse?.memberships)
                }
            }
        })
    }

    override fun onDestroy() {
        // Only the referent is cleared. The field stays non-null, and a later onBind replaces it.
        mView?.clear()
    }

    override fun onBind(v: VehicleMembershipsContract.View) {
        mView = WeakReference(v)
    }
}
