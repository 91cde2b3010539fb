package com.selrino.requests.details

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.zoho.livechat.android.databinding.SiqInputAlertDialogBinding
import com.zoho.livechat.android.databinding.SiqLauncherBinding
import com.zoho.livechat.android.modules.common.ui.LauncherUtil
import com.zoho.livechat.android.modules.common.ui.dialogs.MobilistenAlertDialog
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

// Dispatches a click to one of several handlers, chosen by actionType.
class ActionClickListener(
    val actionType : Int,
    val target : Any,
    val firstArg : Any,
    val secondArg : Any,
    val thirdArg : Any
    ) : View.OnClickListener {

    override fun onClick(v : View) {
        // Each actionType needs its own argument types. The casts fail with ClassCastException
        // only when clicked, not when the listener is built. Any value other than 0 or 1 takes the
        // last branch.
        when (actionType) {
            0 -> RequestDetailsActivity.onReceiptFormSubmit(target as RequestDetailsActivity, firstArg as AppCompatEditText, secondArg as AppCompatEditText, thirdArg as AppCompatEditText, v)
            1 -> LauncherUtil.a(target as LauncherUtil, firstArg as MobilistenToggleFAB, secondArg as LauncherUtil.LauncherView, thirdArg as SiqLauncherBinding, v)
            else -> MobilistenAlertDialog.d(target as Function3<Any,Any, Any, Any>, firstArg as Ref.ObjectRef<String?>, secondArg as SiqInputAlertDialogBinding, thirdArg as AlertDialog, v)
        }
    }
}
