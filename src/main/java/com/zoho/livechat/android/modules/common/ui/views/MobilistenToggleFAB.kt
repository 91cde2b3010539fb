/*
 * Builds a vertical, end-aligned stack of two floating buttons, with call above chat, both hidden
 * until a visibility state arrives. setFabsVisibility stores that state and applies it to the two
 * buttons and to an optional scrim view the host hands in through setScrimView. collapse and
 * isExpanded read and change the same stored state, and click listeners are passed straight to the
 * buttons. Set the scrim before the first visibility update, because a later setScrimView does not
 * apply the stored state to it.
 */
package com.zoho.livechat.android.modules.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.zoho.livechat.android.R
import com.zoho.livechat.android.modules.common.ui.LauncherUtil
import com.zoho.livechat.android.ui.customviews.LanlaNixFloatingActionButton

/**
 * The chat home's buttons: start a chat and, when calls are on, start a call. With both shown,
 * the call button stands above the chat button.
 */
class MobilistenToggleFAB @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Which buttons show: the call button when showCallFab, the chat button when showChatFab;
     * isExpanded shows the scrim behind them.
     */
    data class FABsVisibility(
        val isExpanded: Boolean,
        val isHomePageCallEnabled: Boolean,
        val showCallFab: Boolean,
        val showArticlesFab: Boolean,
        val isConversationsHistoryEnabled: Boolean,
        val showChatFab: Boolean,
        val isOnline: Boolean,
        val isKnowledgeBaseEnabled: Boolean,
        val isMultipleChatsAllowed: Boolean,
        val canHideFabs: Boolean,
        val launcherProperties: LauncherUtil.LauncherProperties?,
    )

    /**
     * Added to the layout first, so it sits above the chat button. It stays GONE until
     * setFabsVisibility shows it.
     */
    val callFab: LanlaNixFloatingActionButton = LanlaNixFloatingActionButton(context).apply {
        id = R.id.siq_call_fab
        setImageResource(R.drawable.siq_ic_call)
        contentDescription = context.getString(R.string.siq_new_call)
        visibility = View.GONE
    }

    val chatFab: LanlaNixFloatingActionButton = LanlaNixFloatingActionButton(context).apply {
        id = R.id.siq_chat_fab
        setImageResource(R.drawable.siq_ic_chat)
        contentDescription = context.getString(R.string.siq_new_chat)
        visibility = View.GONE
    }

    private var scrimView: View? = null
    private var fabsVisibility: FABsVisibility? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        // Only the call button gets a bottom margin, which puts the spacing between the two
        // buttons and none below the chat button.
        addView(callFab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { bottomMargin = resources.getDimensionPixelSize(R.dimen.siq_fab_spacing) })
        addView(chatFab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Only showChatFab, showCallFab and isExpanded act on views here. The whole state is kept so
     * getFabsVisibility and isExpanded can read it back, and with no scrim set only the buttons
     * change.
     */
    fun setFabsVisibility(visibility: FABsVisibility) {
        fabsVisibility = visibility
        chatFab.visibility = if (visibility.showChatFab) View.VISIBLE else View.GONE
        callFab.visibility = if (visibility.showCallFab) View.VISIBLE else View.GONE
        scrimView?.visibility = if (visibility.isExpanded) View.VISIBLE else View.GONE
    }

    fun getFabsVisibility(): FABsVisibility? = fabsVisibility

    fun setScrimView(view: View?) {
        scrimView = view
    }

    fun setOnChatClickListener(listener: OnClickListener) {
        chatFab.setOnClickListener(listener)
    }

    fun setOnCallClickListener(listener: OnClickListener) {
        callFab.setOnClickListener(listener)
    }

    /**
     * Folds the buttons back and hides the scrim.
     */
    fun collapse(animate: Boolean) {
        scrimView?.visibility = View.GONE
        // With no state set yet, fabsVisibility stays null. The buttons' own visibility is not
        // touched here.
        fabsVisibility = fabsVisibility?.copy(isExpanded = false)
    }

    /**
     * True only when a state was set and its isExpanded is true; a null state reads as false.
     */
    val isExpanded: Boolean get() = fabsVisibility?.isExpanded == true
}
