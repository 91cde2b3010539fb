/*
 * Screen where the user accepts the membership terms before going on to plan selection. Setup
 * creates and binds the presenter, wires the terms link and the subscribe button, and requests the
 * plan so its image can be shown. Subscribe clears the old error and passes the checkbox state to
 * the presenter, which answers with either a field error or onSubscribeMembership. That opens the
 * plan screen for a result. When the plan screen returns success, this screen passes success on to
 * its own caller and closes.
 */
package com.selrino.home.membership.buyMembership

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.selrino.R
import com.selrino.base.Injection
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity
import com.selrino.data.models.membership.MembershipPlanResponse
import com.selrino.databinding.ActivityBuyMembershipBinding
import com.selrino.home.membership.membershipPlan.MembershipPlanActivity
import com.selrino.home.membership.terms.MembershipTermsActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.AdjustEventType
import com.selrino.utility.LogsUtil
import com.selrino.utility.extensions.asString
import com.selrino.utility.extensions.loadSvgOrOthers
import com.selrino.utility.extensions.onClick

class MembershipPurchaseActivity : BaseMembershipFlowActivity<ActivityBuyMembershipBinding>(),
        MembershipPurchaseContract.View {

    private var presenter: MembershipPurchaseContract.Presenter? = null

    override fun onBindView(): ActivityBuyMembershipBinding {
        return ActivityBuyMembershipBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityBuyMembershipBinding? {
        val binding = binding ?: return null
        ActivityUtils.setUpToolbar(this, R.id.toolbar,
                R.string.membership_plans_page_title.asString())
        // The presenter is bound before any request so that its callbacks can reach this view.
        presenter = MembershipPurchasePresenter(Injection.provideDataRepository())
        presenter?.onBind(this)
        binding.tvTerms.onClick {
            ActivityUtils.goToActivity(this, MembershipTermsActivity::class.java, null)
        }
        binding.btnSubscribe.setOnClickListener {
            // Clears the error first, so a message from an earlier failed attempt is not left
            // showing after the box is checked.
            removeFieldsErrMessages()
            val agreeTerms = binding.chkTermsConditions.isChecked
            presenter?.validateBuyMembership(agreeTerms)
        }
        // A null promo asks for the plan without a promotion code.
        presenter?.getMembershipPlan(null)
        return binding
    }

    private fun removeFieldsErrMessages() {
        binding?.tvTermsError?.text = ""
    }

    private fun setTexViewError(mTvError: TextView?, message: String?) {
        mTvError?.text = message
    }

    override fun showInvalidInputMessage(fieldName: String?, message: String?) {
        // Only "agree_terms" has an error view; messages for any other field name are ignored.
        when (fieldName) {
            "agree_terms" -> {
                setTexViewError(binding?.tvTermsError, message)
            }
        }
    }

    override fun onSubscribeMembership() {
        LogsUtil.logEvent(AdjustEventType.MEMBERSHIP_AGREE_TERM_AND_CONDITION)
        // Request code 1234 must match the check in onActivityResult, or success from the plan
        // screen is never passed on.
        startActivityForResult(Intent(this, MembershipPlanActivity::class.java),
                1234)
    }

    override fun onGetMembershipPlan(response: MembershipPlanResponse?) {
        val binding = binding ?: return
        // A null response leaves the plan image unchanged.
        response ?: return
        binding.imgMembershipPlane.loadSvgOrOthers(response.imageUrl)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled plan screen, or any other request code, leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the presenter's reference to this view, so late repository callbacks are ignored.
        presenter?.onDestroy()
    }

}
