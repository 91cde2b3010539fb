/*
 * Shows a non-cancelable membership dialog listing the user's vehicles and forwards every choice
 * to a VehicleListCallback. Constructing it inflates the binding, displays the dialog and wires a
 * VehiclesListAdapter that shares the same vehicleList instance, so removeVehicle and updateList
 * edit that list in place and then notify the adapter. It observes the hosting activity's
 * lifecycle to dismiss on destroy, and its membership buttons log an event and call back without
 * dismissing.
 */
package com.selrino.home.membership.vehicles

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.selrino.R
import com.selrino.data.models.vehicle.Vehicle
import com.selrino.databinding.DialogVehiclesListBinding
import com.selrino.utility.AdjustEventType
import com.selrino.utility.LogsUtil
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show
import com.skydoves.balloon.Balloon

import java.util.ArrayList

/**
 * vehicleList is held by reference, so the adapter and the methods below all work on one list; a
 * null list shows no rows and leaves those methods with nothing to change.
 */
class VehicleListDialog(
    private val context: AppCompatActivity,
    private val vehicleList: ArrayList<Vehicle>?,
    private val callback: VehicleListCallback
) : Dialog(context), LifecycleObserver {

    var binding: DialogVehiclesListBinding? = null
    /**
     * Built on the first tap of the help icon, then reused for later taps.
     */
    private val continueBalloon: Balloon by lazy { WidgetUtility.getBalloon(context, R.string.skip_membership_center_help, 150) }

    init {
        binding = DialogVehiclesListBinding.inflate(layoutInflater)
        binding?.let {
            setContentView(it.root)
            // Taps outside do not close it, but onBackPressed below still dismisses on back.
            setCancelable(false)
            window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // Constructing the dialog displays it immediately.
            show()
            // Dismiss the dialog together with the hosting activity
            context.lifecycle.addObserver(this)
            // The empty-state view appears only for a non-null, empty list; a null list shows
            // neither rows nor that view.
            vehicleList?.let { list -> if (list.isEmpty()) it.llEmptyList.show() }
            it.rcvVehicles.apply {
                adapter =
                    VehiclesListAdapter(vehicleList, { vehicle -> callback.onVehicleSelection(vehicle) }, { vehicle ->
                        callback.onVehicleDeleting(vehicle)
                    })
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
            }
            it.ivDismiss.onClick { LogsUtil.logEvent(AdjustEventType.APP_BANNER_CLOSE); dismiss() }
            // Continue dismisses without logging an event, unlike the close icon.
            it.rlContinue.onClick { dismiss() }
            it.ivHelpContinue.onClick { continueBalloon.showAlignTop(it.rlContinue) }
            it.rlActivate.onClick { LogsUtil.logEvent(AdjustEventType.APP_BANNER_ACTIVATE_MEMBERSHIP); callback.onActivateMembershipBtnClick() }
            it.rlBuy.onClick { LogsUtil.logEvent(AdjustEventType.APP_BANNER_BUY_NEW_MEMBERSHIP); callback.onBuyMembershipBtnClick() }
            it.tvOnDemand.onClick { LogsUtil.logEvent(AdjustEventType.APP_BANNER_CONTINUE_WITHOUT_MEMBERSHIP); callback.onDemandServicesUsage() }
        }
    }

    interface VehicleListCallback {
        fun onVehicleSelection(vehicle: Vehicle?)
        fun onVehicleDeleting(vehicle: Vehicle?)
        fun onBuyMembershipBtnClick()
        fun onActivateMembershipBtnClick()
        fun onDemandServicesUsage()
    }

    override fun onBackPressed() {
        dismiss()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }

    fun removeVehicle(vehicle: Vehicle) {
        binding?.let {
            // Matches by id, so every entry with that id goes even if it is a different object;
            // the adapter reads this same list, so notifying refreshes it.
            vehicleList?.removeAll { it.id == vehicle.id }
            it.rcvVehicles?.adapter?.notifyDataSetChanged()
        }
    }

    fun showErrorMessage(msg: String) {
        binding?.let {
            it.llRootView?.let { view -> Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show() }
        }
    }

    fun updateList(vehicles: java.util.ArrayList<Vehicle>?) {
        binding?.let {
            // The empty-state view is hidden whatever the new list holds.
            it.llEmptyList.remove()
            // Clearing and refilling in place keeps the adapter's reference current.
            vehicleList?.clear()
            vehicles?.let { vehicleList?.addAll(it) }
            it.rcvVehicles?.adapter?.notifyDataSetChanged()
        }
    }

}
