package com.zoho.livechat.android.ui.fragments

import com.zoho.livechat.android.config.DeviceConfig

/**
 * A task posted by a fragment when it resumes. Mode 0 tells the fragment whether the device is
 * online, so a screen that was away shows the current state.
 */
class FragmentDispatchRunnable(private val fragment: BaseFragment, private val mode: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        when (mode) {
            0 -> fragment.onNetworkChange(DeviceConfig.isConnectedToInternet())
            else -> fragment.applyLocale()
        }
    }
}
