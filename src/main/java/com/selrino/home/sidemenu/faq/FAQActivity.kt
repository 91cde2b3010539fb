/*
 * Sets the toolbar title and loads the FAQ address from the saved app configuration into the
 * layout's web view. If no network is available at setup, it shows a snackbar message instead and
 * never loads the page.
 */
package com.selrino.home.sidemenu.faq

import com.selrino.R
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.databinding.ActivityWebviewMultiUsageBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.NetworkUtility
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.WidgetUtility

/**
 * A screen to display the FAQ page in a web view
 */
class FAQActivity : BaseVBActivity<ActivityWebviewMultiUsageBinding>() {

    /**
     * Read once on first access, so configuration changes while this screen is open are not picked
     * up.
     */
    private val faqUrl by lazy {
        PreferenceUtility.getAppConfiguration().faqURL
    }

    override fun onBindView(): ActivityWebviewMultiUsageBinding {
        return ActivityWebviewMultiUsageBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityWebviewMultiUsageBinding? {
        val screenBinding = getBinding()
        screenBinding?.apply {
            ActivityUtils.setUpToolbar(
                this@FAQActivity,
                R.id.toolbar,
                getString(R.string.mn_faq)
            )
            // Connectivity is checked only once, during setup; the page does not load later when
            // the network returns.
            if (!NetworkUtility.isNetworkAvailable())
                super.showMessage(
                    root,
                    getString(R.string.no_internet_connection),
                    "SNACKBAR"
                )
            else
                WidgetUtility.setUpWebView(
                    this@FAQActivity, webview, faqUrl
                )
        }
        return screenBinding
    }

}
