/*
 * Shows the about-the-app page in a web view, using a URL from the stored app configuration.
 * onBindView inflates the binding, and setUpViews then sets the toolbar. After that it either
 * loads the page or, with no network, shows a snackbar and leaves the web view empty.
 */
package com.selrino.home.sidemenu.aboutus

import com.selrino.R
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.databinding.ActivityWebviewMultiUsageBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.NetworkUtility
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.WidgetUtility

class AboutUsActivity : BaseVBActivity<ActivityWebviewMultiUsageBinding>() {

    /**
     * The URL is read lazily, so the offline branch never reads the configuration.
     */
    private val aboutUrl by lazy { PreferenceUtility.getAppConfiguration().aboutUsURL }

    override fun onBindView(): ActivityWebviewMultiUsageBinding {
        return ActivityWebviewMultiUsageBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityWebviewMultiUsageBinding? {
        return binding?.apply {
            //setUp Toolbar 
            ActivityUtils.setUpToolbar(this@AboutUsActivity, R.id.toolbar, getString(R.string.mn_about_the_app))

            if (!NetworkUtility.isNetworkAvailable()) {
                super.showMessage(root, getString(R.string.mn_no_internet_connection), "SNACKBAR")
            } else {
                WidgetUtility.setUpWebView(this@AboutUsActivity, webview, aboutUrl)
            }
        }
    }
}
