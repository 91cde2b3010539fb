/*
 * Links the VIN screen to its presenter: validateVin answers through onValidVin or onInvalidVin,
 * and verifyVin answers through onVerifyVin or showError.
 */
package com.selrino.home.membership.vehicleverification

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError

interface VehicleVerificationContract {

    interface View : BaseView {
        fun onValidVin(vin: String)
        fun onInvalidVin()
        fun showError(error: NorbedorError?)
        fun onVerifyVin(vin: String?)
    }

    interface Presenter : BasePresenter<View> {
        fun validateVin(vin: String)
        fun verifyVin(vin: String)
    }
}
