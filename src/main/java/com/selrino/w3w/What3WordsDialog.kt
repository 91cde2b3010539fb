/*
 * Shows a full-width dialog that cannot be cancelled by outside touches and offers the device's
 * current location as a W3W address. The init block wires every click: dismiss, an about balloon,
 * fetching the address, calling the support number from the app configuration, and restarting from
 * the splash screen. Dismissing also finishes the host activity when
 * setFinishContextOnDismiss(true) was called beforehand.
 */
package com.selrino.w3w

import android.app.Dialog
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.selrino.LocationHelper
import com.selrino.R
import com.selrino.databinding.DialogWhat3WordsBinding
import com.selrino.splash.SplashActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.LocationUtil
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.WidgetUtility
import com.selrino.utility.extensions.onClick
import com.selrino.utility.extensions.remove
import com.selrino.utility.extensions.show

class What3WordsDialog(
    private val context: AppCompatActivity
) : Dialog(context) {

    /**
     * Built on the first tap of the about icon, not when the dialog is created.
     */
    private val w3WBalloon by lazy {
        WidgetUtility.getBalloon(context, R.string.w3w_about, 230)
    }

    var binding: DialogWhat3WordsBinding? = null

    init {
        binding = DialogWhat3WordsBinding.inflate(layoutInflater).apply {
            setContentView(root)
            // Only outside touches are blocked here; back presses still close the dialog through
            // the onBackPressed override.
            setCancelable(false)
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            ivDismiss.onClick {
                onDismissDialog()
            }

            ivAboutW3W.onClick {
                w3WBalloon.showAlignTop(rllAboutW3W)
            }

            btnGetW3W.onClick {
                showW3WAddress()
            }

            btnCallSupport.onClick {
                ActivityUtils.goToDialer(context, PreferenceUtility.getAppConfiguration().norbedorPhoneNumber)
            }

            WidgetUtility.setClickableText(
                tvTryAgain,
                context.getString(R.string.w3w_try_again_message),
                context.getString(R.string.w3w_try_again)
            ) {
                ActivityUtils.goToWithFinishAffinity(context, SplashActivity::class.java, null)
            }
        }
    }

    private var shouldFinishContextOnDismiss = false

    /**
     * Returns this so the flag can be set in a chain before the dialog is shown.
     */
    fun setFinishContextOnDismiss(value: Boolean): What3WordsDialog {
        this.shouldFinishContextOnDismiss = value
        return this
    }

    private fun onDismissDialog() {
        // The dialog is always dismissed, and the host activity is finished as well when
        // configured to.
        dismiss()
        if (shouldFinishContextOnDismiss)
            context.finish()
    }

    override fun onBackPressed() {
        onDismissDialog()
    }

    fun showErrorMessage(msg: String) {
        // Nothing is shown when the binding or llRootView is null.
        binding?.apply {
            llRootView?.let { view ->
                Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    fun showW3WAddress() {
        binding?.apply {
            // With a null location, tvW3WAddress is not filled, but the button swap still happens
            // and the address row still appears.
            LocationHelper.getCurrentLocation(context) {
                it?.apply {
                    LocationUtil.showW3WAddress(latitude, longitude, tvW3WAddress)
                }

                btnGetW3W.remove()
                btnCallSupport.show()
                rllW3WAddress.show()
            }
        }
    }
}
