package com.selrino.base.basemembershipflow

import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.selrino.NorbedorApplication
import com.selrino.R
import com.selrino.base.ImagesBaseActivity
import com.selrino.base.Injection
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.data.models.membership.Membership
import com.selrino.data.models.vehicle.Vehicle
import com.selrino.data.models.vehicle.VehicleResponse
import com.selrino.home.HomeActivity
import com.selrino.home.membership.buyMembership.MembershipPurchaseActivity
import com.selrino.home.membership.vehicleverification.VehicleVerificationActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.CustomDialog
import com.selrino.utility.PreferenceUtility

/**
 * Base for the screens of the membership flow and the home screen. It loads the user's vehicles,
 * keeps the vehicle (and membership) chosen for the next requests in the preferences that the
 * request code reads (KEY_VEHICLE in KEY_USER_VEHICLE_PREF_NAME), and opens the activation and
 * purchase screens. The home screen registers itself as the callback that shows the vehicles and
 * reloads the services.
 */
abstract class BaseMembershipFlowActivity<VB : ViewBinding> : ImagesBaseActivity<VB>() {

    /**
     * What the home screen does for the membership flow.
     */
    interface BaseMembershipFlowCallback {
        fun showUserVehiclesList(vehicles: ArrayList<Vehicle>?)

        /**
         * Reloads the services for the vehicle now chosen.
         */
        fun loadNorbedorServices()

        /**
         * Closes the vehicle list and reloads the services.
         */
        fun dismissUserVehicleList()
    }

    companion object {
        private var baseCallback: BaseMembershipFlowCallback? = null

        @JvmStatic
        fun setBaseCallback(callback: BaseMembershipFlowCallback?) {
            baseCallback = callback
        }
    }

    /**
     * Fetches the user's vehicles and hands them to the home screen's vehicle list.
     */
    fun getUserVehicles() {
        showLoading()
        Injection.provideDataRepository().getUserVehicles(object : DataSource.GetUserVehiclesCallback {
            override fun onGetUserVehicles(response: VehicleResponse?) {
                hideLoading()
                baseCallback?.showUserVehiclesList(response?.vehicles)
            }

            override fun onFailure(error: NorbedorError?) {
                showError(error)
            }
        })
    }

    /**
     * Uses the vehicle (with the membership chosen on it) for the next requests.
     */
    open fun onVehicleSelection(vehicle: Vehicle?) {
        saveSelectedVehicle(vehicle)
        baseCallback?.dismissUserVehicleList()
    }

    /**
     * Goes on without a membership: no vehicle is used for the next requests.
     */
    open fun onDemandServicesUsage() {
        saveSelectedVehicle(null)
        baseCallback?.dismissUserVehicleList()
    }

    open fun onActivateMembershipBtnClick() {
        navigateTo(VehicleVerificationActivity::class.java, null)
    }

    open fun onBuyMembershipBtnClick() {
        navigateTo(MembershipPurchaseActivity::class.java, null)
    }

    /**
     * Uses the membership's vehicle with this membership for the next requests and returns to
     * the home screen, closing the membership screens above it.
     */
    fun onSelectMembership(membership: Membership) {
        val vehicle = membership.vehicle ?: Vehicle()
        vehicle.selectedMembershipId = membership.id
        saveSelectedVehicle(vehicle)
        baseCallback?.dismissUserVehicleList()
        startActivity(Intent(this, HomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    fun navigateTo(screen: Class<*>, bundle: Bundle?) {
        ActivityUtils.goToActivity(this, screen, bundle)
    }

    /**
     * Shows the message with an OK button that runs onOk.
     */
    fun showDialog(message: String?, onOk: () -> Unit) {
        CustomDialog.Builder()
            .withContext(this)
            .withFirstText(message)
            .withButtonText(getString(R.string.ok))
            .withButtonListener(onOk)
            .build()
    }

    open fun showError(error: NorbedorError?) {
        hideLoading()
        showMessage(null, error?.message ?: getString(R.string.anErrorHasOccurred), "TOAST")
    }

    private fun saveSelectedVehicle(vehicle: Vehicle?) {
        PreferenceUtility.saveStringPreferencesOneValue(
            NorbedorApplication.getInstance(), "KEY_VEHICLE",
            if (vehicle == null) "" else Gson().toJson(vehicle), "KEY_USER_VEHICLE_PREF_NAME"
        )
    }
}
