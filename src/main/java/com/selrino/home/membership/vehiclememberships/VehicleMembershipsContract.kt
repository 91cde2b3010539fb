/*
 * Ties the memberships screen to its presenter: the presenter loads memberships for a vehicle
 * identifier and reports the list or an error back.
 */
package com.selrino.home.membership.vehiclememberships

import com.selrino.base.BasePresenter
import com.selrino.base.BaseView
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.membership.Membership

interface VehicleMembershipsContract {

    interface View: BaseView {
        fun onGetMembershipsList(memberships: List<Membership>?)
        fun showError(error: NorbedorError?)
    }

    interface Presenter: BasePresenter<View> {
        fun getMembershipsList(vin: String?)
    }
}
