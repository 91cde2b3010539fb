/*
 * Checks a VIN's length and asks the data repository to verify it, then reports each outcome back
 * to the bound view. The view is held through a WeakReference that onBind sets and onDestroy
 * clears. Every callback first checks that the view is still there and drops the result if it is
 * gone.
 */
package com.selrino.home.membership.vehicleverification

import com.selrino.data.DataRepository
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.vehicle.VehicleMembershipsResponse
import java.lang.ref.WeakReference

class VehicleVerificationPresenter(private val repository: DataRepository) :
                                                   VehicleVerificationContract.Presenter {

    private var mView: WeakReference<VehicleVerificationContract.View>? = null

    override fun onDestroy() {
        mView?.clear()
    }

    override fun validateVin(vin: String) {
        mView?.get()?.apply {
            // Only the length is checked: "1HG12" (5 chars) goes to onInvalidVin, and "1HG123" (6)
            // goes to onValidVin.
            if (vin.length >= 6) onValidVin(vin) else onInvalidVin()
        }
    }

    override fun verifyVin(vin: String) {
        mView?.get()?.showLoading()
        repository.verifyVehicleVin(vin, object: DataSource.VerifyVehicleVinCallback {
            override fun onFailure(error: NorbedorError?) {
                mView?.get()?.apply {
                    hideLoading()
                    showError(error)
                }
            }

            override fun onVerifyVehicleVin(response: VehicleMembershipsResponse?) {
                mView?.get()?.apply {
                    hideLoading()
                    // A null response, or one with no memberships, still navigates, but with a
                    // null VIN.
                    if (response?.memberships.isNullOrEmpty())
                        onVerifyVin(null)
                    else
                        onVerifyVin(vin)
                }
            }
        })
    }

    override fun onBind(view: VehicleVerificationContract.View) {
        mView = WeakReference(view)
    }
}
