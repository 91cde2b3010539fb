/*
 * Shows or hides the loading UI for a new call: while loading, it hides the FAB container and
 * shows the loading dialog and scrim. It records the flag that makes scrim taps ignored until
 * loading ends.
 */
package com.zoho.livechat.android.modules.common.ui.activities

import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.show

internal class LanlaNixActivityInitiateNewCallLoadingListener(private val activity: LanlaNixActivity) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        activity.isInLoadingState = isLoading
        if (isLoading) {
            activity.binding.siqFabContainer.hide()
            activity.loadingDialogView.show()
            activity.binding.siqConversationsScrimView.show()
        } else {
            activity.binding.siqFabContainer.show()
            activity.loadingDialogView.hide()
            activity.binding.siqConversationsScrimView.hide()
        }
    }

}
