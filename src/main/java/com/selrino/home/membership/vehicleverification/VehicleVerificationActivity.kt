/*
 * Screen where the user types a VIN into a search view and taps activate. The tap sends the text
 * to the presenter's validateVin, which calls back onValidVin or onInvalidVin. A valid VIN goes on
 * to verifyVin, and its result arrives in onVerifyVin, which opens the memberships screen with the
 * VIN under KEY_OBJECT_ID. The presenter is created and bound in setUpViews, so no callback can
 * come before that, and it releases the view in onDestroy.
 */
package com.selrino.home.membership.vehicleverification

import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import androidx.core.os.bundleOf
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity
import com.selrino.databinding.ActivityVehicleVerificationBinding
import com.selrino.home.membership.vehiclememberships.VehicleMembershipsActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.asString
import com.selrino.utility.extensions.onClick
import kotlin.to

class VehicleVerificationActivity :
    BaseMembershipFlowActivity<ActivityVehicleVerificationBinding>(), VehicleVerificationContract.View {

    // Null until setUpViews builds it, and every use goes through ?., so clicks or callbacks
    // before then do nothing.
    private var presenter: VehicleVerificationContract.Presenter? = null

    private fun getVehicleVin(): String {
        // If the binding is null, Kotlin's nullable toString gives the four-letter text "null",
        // which the presenter's length check rejects.
        return binding?.svVin?.query.toString()
    }

    private fun initSearchViewEdt() {
        binding?.svVin?.apply {
            // Filters and gravity belong to the inner text field, so it is looked up by the
            // AppCompat id rather than set on the SearchView.
            val searchBarEditText = findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            // Limits input to 17 characters and upper-cases each letter; the presenter only asks
            // for at least 6.
            searchBarEditText.filters = listOf(
                InputFilter.LengthFilter(17),
                InputFilter.AllCaps()
            ).toTypedArray()

            searchBarEditText.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onInvalidVin() {
        ActivityUtils.hideKeyboard(this, binding?.svVin)
        showMessage(binding?.btnActivate, R.string.vehicle_activation_invalid_vin_text.asString(), "SNACKBAR")
    }

    override fun onValidVin(vin: String) {
        presenter?.verifyVin(vin)
    }

    override fun onVerifyVin(vin: String?) {
        // vin is null when the presenter found no memberships, so the next screen gets a null
        // KEY_OBJECT_ID.
        navigateTo(VehicleMembershipsActivity::class.java, bundleOf("KEY_OBJECT_ID" to vin))
    }

    override fun onBindView(): ActivityVehicleVerificationBinding {
        return ActivityVehicleVerificationBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityVehicleVerificationBinding? {
        return binding?.apply {
            ActivityUtils.setUpToolbar(this@VehicleVerificationActivity, R.id.toolbar, R.string.vehicle_activate_vehicle_text.asString())

            val dataRepository = Injection.provideDataRepository()
            presenter = VehicleVerificationPresenter(dataRepository).apply {
                onBind(this@VehicleVerificationActivity)
            }

            icVinHelp.onClick {
                WidgetUtility.showDialog(
                    this@VehicleVerificationActivity,
                    R.layout.bs_vin_info)
            }

            btnActivate.onClick { presenter?.validateVin(getVehicleVin()) }

            initSearchViewEdt()
        }
    }
}
