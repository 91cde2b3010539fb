/*
 * Shows the membership terms page in a web view, using a URL from the stored app configuration.
 * When offline, a no-network snackbar appears instead.
 */
package com.selrino.home.membership.terms

import com.selrino.R
import com.selrino.base.basemembershipflow.BaseMembershipFlowActivity
import com.selrino.databinding.ActivityWebviewMultiUsageBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.NetworkUtility
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.WidgetUtility

class MembershipTermsActivity : BaseMembershipFlowActivity<ActivityWebviewMultiUsageBinding>() {

    /**
     * Read lazily, so the configuration is queried only on the online path that loads the page.
     */
    private val membershipTermsURL by lazy { PreferenceUtility.getAppConfiguration().membershipsTermsURL }

    override fun onBindView(): ActivityWebviewMultiUsageBinding = ActivityWebviewMultiUsageBinding.inflate(layoutInflater)
    /**
     * The toolbar is set up whether or not the network is available.
     */
    override fun setUpViews(): ActivityWebviewMultiUsageBinding? = binding?.apply {
        ActivityUtils.setUpToolbar(this@MembershipTermsActivity, R.id.toolbar, getString(R.string.paymentSummary_membershipTerms))
        if (NetworkUtility.isNetworkAvailable().not())
            showMessage(parentView = root, message = getString(R.string.message_noNetwork), "SNACKBAR")
        else WidgetUtility.setUpWebView(activity = this@MembershipTermsActivity, webView = webview, url = membershipTermsURL)
    }
}
