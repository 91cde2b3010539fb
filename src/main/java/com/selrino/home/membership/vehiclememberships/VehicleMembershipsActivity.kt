/*
 * Lists the memberships of one vehicle, identified by an intent extra, and routes taps on them by
 * status and ownership. setUpViews creates and binds the presenter and asks it for the list. The
 * presenter answers through onGetMembershipsList, which refills the shared list and refreshes the
 * adapter. A RESULT_OK return from the form screen reloads the list for the same vehicle.
 */
package com.selrino.home.membership.vehiclememberships

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity
import com.selrino.data.models.membership.Membership
import com.selrino.databinding.ActivityVehicleMembershipsBinding
import com.selrino.home.membership.buyMembership.MembershipPurchaseActivity
import com.selrino.home.membership.details.MembershipDetailsActivity
import com.selrino.home.membership.form.MembershipFormActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.extensions.asString
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show

class VehicleMembershipsActivity :
    BaseMembershipFlowActivity<ActivityVehicleMembershipsBinding>(),
    VehicleMembershipsContract.View,
    VehicleMembershipsAdapter.Listener {

    /**
     * Null until setUpViews runs, so earlier calls through the safe calls do nothing.
     */
    private var presenter: VehicleMembershipsContract.Presenter? = null

    /**
     * Handed to the adapter at setup and then refilled in place by onGetMembershipsList, never
     * replaced.
     */
    private val membershipsList: ArrayList<Membership> by lazy { arrayListOf() }

    /**
     * Read from the intent on each access. It is null when there are no extras or no such key, and
     * then setUpViews requests nothing.
     */
    private val vehicleVin get() = intent?.extras?.getString("KEY_OBJECT_ID")

    // Opens the membership form; the list is reloaded when it returns with RESULT_OK
    private fun goToMembershipFormActivity(membership: Membership) {
        // onActivityResult matches 4896 to decide whether to reload.
        ActivityUtils.goToActivityForResult(
            this,
            MembershipFormActivity::class.java,
            bundleOf("KEY_OBJECT_ID" to membership.id),
            4896
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled form, or a result for another request, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK &&
            requestCode == 4896) {
            presenter?.getMembershipsList(vehicleVin)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The presenter clears its weak reference, so a reply that arrives later is dropped
        // instead of reaching a destroyed view.
        presenter?.onDestroy()
    }

    override fun onGetMembershipsList(memberships: List<Membership>?) {
        val binding = getBinding() ?: return

        membershipsList.clear()
        // A null result leaves the list empty, so the empty-state view is shown.
        memberships?.let(membershipsList::addAll)
        if (membershipsList.isEmpty())
            binding.llEmptyList.show()

        binding.rvVehicleMembership.adapter?.notifyDataSetChanged()

        getUserVehicles()
    }

    override fun onMembershipPreview(membership: Membership) {
        // Pending is tested first, so a pending membership opens the form even if the user owns
        // it. An owned membership in any other status opens its details, and anything else only
        // shows a dialog.
        if (membership.status == "pending")
            goToMembershipFormActivity(membership)
        else if (membership.isOwnedByCurrentUser())
            navigateTo(
                MembershipDetailsActivity::class.java,
                bundleOf("KEY_OBJECT_ID" to membership.id)
            )
        else
            showDialog(R.string.no_join_to_family_membership_yet.asString()) { }
    }

    override fun onMembershipSelection(membership: Membership) {
        // Matching is exact, so an unlisted or differently cased status makes the tap do nothing.
        when (membership.status) {
            "active" -> {
                onSelectMembership(membership)
            }
            "pending" -> {
                goToMembershipFormActivity(membership)
            }
            "processing" -> {
                showDialog(R.string.reason_rejected_vehicle_membership_in_processing_message.asString()) {  }
            }
            "suspended" -> {
                showDialog(R.string.reason_rejected_vehicle_membership_rejected_message.asString()) {  }
            }
            "cancelled" -> {
                showDialog(R.string.cancelled_reason.asString()) {  }
            }
            "expired" -> {
                showDialog(R.string.reason_expired.asString()) {  }
            }
        }
    }

    override fun onBindView() = ActivityVehicleMembershipsBinding.inflate(layoutInflater)

    override fun setUpViews(): ActivityVehicleMembershipsBinding? = getBinding()?.let { binding ->
        ActivityUtils.setUpToolbar(
            this,
            R.id.toolbar,
            R.string.membership_choose_membership_plan.asString()
        )

        // Setup presenter
        val injection = Injection.provideDataRepository()
        // Binding must come before the first getMembershipsList call below, or loading, errors and
        // results would have no view to reach.
        val presenter = VehicleMembershipsPresenter(injection)
        presenter.onBind(this)
        this.presenter = presenter

        binding.rvVehicleMembership.apply {
            adapter = VehicleMembershipsAdapter(this@VehicleMembershipsActivity, membershipsList, this@VehicleMembershipsActivity)
            layoutManager = LinearLayoutManager(this@VehicleMembershipsActivity)
            setHasFixedSize(true)
        }

        vehicleVin?.let {
            // Hidden while loading. onGetMembershipsList shows it again only for an empty result.
            binding.llEmptyList.remove()
            presenter.getMembershipsList(it)
        }

        binding.btnPayMembership.onClick {
            navigateTo(MembershipPurchaseActivity::class.java, null)
        }

        binding
    }
}
