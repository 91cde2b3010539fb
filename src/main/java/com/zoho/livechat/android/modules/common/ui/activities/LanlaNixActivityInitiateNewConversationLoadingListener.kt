/*
 * Switches the activity between loading and normal UI for a new conversation. While loading, it
 * hides the FAB container and shows the dialog and scrim. It sets isInLoadingState, which
 * onScrimClick checks before collapsing.
 */
package com.zoho.livechat.android.modules.common.ui.activities

import com.zoho.salesiqembed.ktx.hide
import com.zoho.salesiqembed.ktx.show

internal class LanlaNixActivityInitiateNewConversationLoadingListener(
    private val activity: LanlaNixActivity
) : (Boolean) -> Unit {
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
