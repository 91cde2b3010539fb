/*
 * Offers the contact channels as clickable images: WhatsApp, phone, ticket form, Twitter and
 * Instagram. Each click logs its own analytics event before acting. Links and the phone number are
 * read from the stored app configuration at the moment of the click, so they pick up the current
 * configuration. The phone image opens a call-center dialog. Separately, a permission result with
 * request code 7704 opens the dialer with the same configured number, but only when the first
 * result is granted.
 */
package com.selrino.home.sidemenu.contactus

import android.content.pm.PackageManager
import com.selrino.R
import com.selrino.base.baseactivity.BaseVBActivity
import com.selrino.databinding.ActivityContactUsOptionsBinding
import com.selrino.utility.ActivityUtils
import com.selrino.utility.AdjustEventType
import com.selrino.utility.LogsUtil
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.onClick

class ContactUsOptionsActivity : BaseVBActivity<ActivityContactUsOptionsBinding>() {

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // call phone permission request
            7704 -> {
                // Only the first result is checked. An empty array, which Android delivers when
                // the request is interrupted, opens nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityUtils.goToDialer(this@ContactUsOptionsActivity, PreferenceUtility.getAppConfiguration().norbedorPhoneNumber)
                }
            }
        }
    }

    override fun onBindView(): ActivityContactUsOptionsBinding {
        return ActivityContactUsOptionsBinding.inflate(layoutInflater)
    }

    override fun setUpViews(): ActivityContactUsOptionsBinding? {
        return binding?.apply {
            //setUp Toolbar 
            ActivityUtils.setUpToolbar(this@ContactUsOptionsActivity, R.id.toolbar, getString(R.string.mn_contact_us))

            imgWhatsapp.onClick {
                LogsUtil.logEvent(AdjustEventType.CONTACT_US_WHATSAPP)
                ActivityUtils.openUrl(this@ContactUsOptionsActivity, PreferenceUtility.getAppConfiguration().whatsAppUrl)
            }
            imgPhoneNumber.onClick {
                LogsUtil.logEvent(AdjustEventType.CONTACT_US_PHONE_NUMBER)
                // Unlike the link images, this one does not leave the screen directly. The dialog
                // receives the configured number.
                WidgetUtility.showCallCenterDialog(this@ContactUsOptionsActivity, PreferenceUtility.getAppConfiguration().norbedorPhoneNumber)
            }

            imgTicket.onClick {
                LogsUtil.logEvent(AdjustEventType.CONTACT_US_SENT_TICKET)
                // Opens the contact form screen with no extras, which is where the inquiry,
                // complaint or suggestion is actually written and sent.
                ActivityUtils.goToActivity(this@ContactUsOptionsActivity, ContactUsActivity::class.java, null)
            }

            imgTwitter.onClick {
                LogsUtil.logEvent(AdjustEventType.CONTACT_US_TWITTER)
                ActivityUtils.openUrl(this@ContactUsOptionsActivity, PreferenceUtility.getAppConfiguration().twitterUrl)
            }

            imgInstagram.onClick {
                LogsUtil.logEvent(AdjustEventType.CONTACT_US_INSTAGRAM)
                ActivityUtils.openUrl(this@ContactUsOptionsActivity, PreferenceUtility.getAppConfiguration().instagramUrl)
            }
        }
    }
}
