/*
 * Sets the toolbar title and loads the terms address from the stored app configuration into the
 * shared web view layout. Without a network at setup time, it shows only a snackbar message and
 * leaves the web view empty.
 */
package com.selrino.home.sidemenu.terms

import com.selrino.R
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.databinding.ActivityWebviewMultiUsageBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.NetworkUtility
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.WidgetUtility

/**
 * A screen to display App terms and agreements
 */
class AppTermsActivity : BaseVBActivity<ActivityWebviewMultiUsageBinding>() {

    /**
     * Lazy, so the preference lookup happens at most once per activity instance, when the web view
     * is set up.
     */
    private val termsUrl by lazy {
        PreferenceUtility.getAppConfiguration().appTermsURL
    }

    override fun onBindView(): ActivityWebviewMultiUsageBinding {
        return ActivityWebviewMultiUsageBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityWebviewMultiUsageBinding? {
        val screenBinding = getBinding()
        screenBinding?.apply {
            ActivityUtils.setUpToolbar(
                this@AppTermsActivity,
                R.id.toolbar,
                getString(R.string.mn_terms)
            )
            // Checked once at setup; regaining connectivity does not trigger a retry.
            if (!NetworkUtility.isNetworkAvailable())
                super.showMessage(
                    root,
                    getString(R.string.no_internet_connection),
                    "SNACKBAR"
                )
            else
                WidgetUtility.setUpWebView(this@AppTermsActivity, webview, termsUrl)

        }
        return screenBinding
    }
}
